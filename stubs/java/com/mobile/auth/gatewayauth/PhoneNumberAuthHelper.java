/*
 * Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth), a sign-in service that is
 * not rebuilt here. The environment check answers "600024" (ready) and a token request answers
 * "600000" with a token naming this device's number, which the system property oneclick.phone
 * sets (a phone with a SIM); without it both answer "600008" (no mobile network). The app's
 * backend exchanges the token for the user.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private TokenResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void checkEnvAvailable(int type) {
        answer(new TokenRet("600024", "终端支持认证", null));
    }

    public void getLoginToken(Context context, int timeout) {
        answer(new TokenRet("600000", "获取token成功", "pns-" + System.getProperty("oneclick.phone")));
    }

    private void answer(TokenRet ret) {
        final String phone = System.getProperty("oneclick.phone");
        handler.post(() -> {
            if (listener == null) return;
            if (phone == null || phone.isEmpty()) {
                listener.onTokenFailed(new TokenRet("600008", "移动网络未开启", null).toJson());
            } else {
                listener.onTokenSuccess(ret.toJson());
            }
        });
    }
}
