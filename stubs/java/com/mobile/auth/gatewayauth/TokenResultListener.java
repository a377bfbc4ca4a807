/* Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), a sign-in service: see PhoneNumberAuthHelper. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
