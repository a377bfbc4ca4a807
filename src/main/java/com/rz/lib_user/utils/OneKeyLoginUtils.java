/*
 * Wraps a phone-number auth helper so a screen can run one-tap login. The constructor builds the
 * result listener and registers the custom top title layout and the page styling on the helper.
 * The caller sets its listeners and then calls checkOneKeyLoginEnv. A result with code 600024
 * arrives in onTokenSuccess, which calls getOneKeyLoginToken, and a later 600000 result closes the
 * page and hands the token to authTokenListener. destroyOneKeyLogin detaches the listener and
 * configs and nulls the helper.
 */
package com.rz.lib_user.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.rz.lib_user.R;

public class OneKeyLoginUtils {
    /**
     * Set to null by destroyOneKeyLogin; checkOneKeyLoginEnv and getOneKeyLoginToken test it for
     * null before calling the SDK.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private boolean isHidePrivacyCheckBox;
    public OneKeyLoginUtils(Context context, String authKey,boolean isHidePrivacyCheckBox){
        this.context = context;
        this.authKey = authKey;
        this.isHidePrivacyCheckBox=isHidePrivacyCheckBox;
        // authKey is stored before initOneKeyLogin runs, so checkOneKeyLoginEnv later tests the
        // same value that was passed to setAuthSDKInfo.
        initOneKeyLogin(authKey);
    }
    private Context context;
    private TokenResultListener mTokenResultListener;

    /**
     * Optional; when it is unset, showLoading and hideLoading do nothing.
     */
    LoadingListener loadingListener;

    public void setLoadingListener(LoadingListener loadingListener){
        this.loadingListener = loadingListener;
    }
    /**
     * Must be set before a 600000 token result arrives or tvOtherLogin is tapped, since both paths
     * call it without a null check.
     */
    AuthTokenListener authTokenListener;

    public void setAuthTokenListener(AuthTokenListener authTokenListener){
        this.authTokenListener = authTokenListener;
    }
    public interface LoadingListener{
        void showLoadingView(String msg);
        void hideLoadingView();
    }

   /**
    * authTokenSuccess receives only the token taken from the result, not the raw JSON string.
    */
   public interface AuthTokenListener{
        void authTokenSuccess(String msg);
        void clickOtherLogin();
    }
    private void initOneKeyLogin(String authSdkInfo){
        mTokenResultListener = new TokenResultListener() {


            @Override
            public void onTokenSuccess(String ret) {
                // Both callbacks hide the caller's loading view first, so each showLoading call is
                // paired with a hide once the SDK answers.
                hideLoading();
                TokenRet tokenRet = TokenRet.fromJson(ret);
                // On code 600024 the flow continues by requesting the login token, which shows a
                // new loading view.
                if ("600024".equals(tokenRet.getCode())) {
                    getOneKeyLoginToken();
                } else if ("600000".equals(tokenRet.getCode())) {
                    // The SDK's own loading is cleared and the auth page closed before the token
                    // is handed on.
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    mPhoneNumberAuthHelper.quitLoginPage();
                    authTokenListener.authTokenSuccess(tokenRet.getToken());
                } else if ("600001".equals(tokenRet.getCode())) {
                    // no toast for this code
                } else {
                    // Code 600001 shows nothing; any other success code not matched above shows
                    // the SDK's message.
                    showToast(tokenRet.getMsg());
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                hideLoading();




                TokenRet tokenRet = TokenRet.fromJson(ret);
                // 600008 gets a fixed message about one-tap login being unavailable without mobile
                // data; any other failure shows the SDK's own text.
                if ("600008".equals(tokenRet.getCode())) {
                    showToast("一键登录当前不可用，未开启移动网络或其他问题");
                } else {
                    showToast(tokenRet.getMsg());
                }

                // Only codes 600008 and 600015 also close the login page; other failures leave it
                // open.
                if ("600008".equals(tokenRet.getCode()) ||"600015".equals(tokenRet.getCode()) ) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                }
            }
        };

        // The helper receives mTokenResultListener here, so the results of checkEnvAvailable and
        // getLoginToken reach the two callbacks above.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);

        // Clears any xml and view configs already on the helper before this instance adds its own,
        // so they do not accumulate.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();

        mPhoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);






        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.one_key_login_dialog_top_title_layout, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.ivQuitLogin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing through ivQuitLogin notifies no listener.
                                mPhoneNumberAuthHelper.quitLoginPage();
                            }
                        });

                        findViewById(R.id.tvOtherLogin).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The page is closed before clickOtherLogin runs, so the caller
                                // can open its other login screen without the auth page on top.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                authTokenListener.clickOtherLogin();
                            }
                        });
                    }
                })
                .build());

        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#279DFF"))
                .setPrivacyState(false)
                .setCheckboxHidden(isHidePrivacyCheckBox)
                .setNavHidden(true)
                .setSloganHidden(false)
                .setSloganOffsetY(27)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setLogBtnOffsetY(127)
                .setDialogBottom(false)
                .setLightColor(false)
                .setStatusBarColor(Color.BLACK)
                .setNavColor(Color.BLACK)
                .setWebNavColor(Color.BLACK)
                .setWebViewStatusBarColor(Color.BLACK)
                .setWebNavTextColor(Color.WHITE)
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoImgPath("mytel_app_launcher")
                .setNumFieldOffsetY(69)
                .setNumberSize(22)
                .setLogBtnMarginLeftAndRight(20)
                .setLogBtnHeight(50)
                .setLogBtnTextSize(18)
                .setLogBtnOffsetY(127)
                .setLogBtnText("本机号一键登录")
                .setLogBtnBackgroundPath("one_key_login_bg")
                .setPageBackgroundPath("dialog_page_background")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyBefore("登录表示您已阅读并同意\n")

                .setProtocolLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setPrivacyOffsetX(65)
                .create());
    }

    private String authKey;

    /**
     * A second call finds the helper already null and does nothing.
     */
    public void destroyOneKeyLogin() {
        if (mPhoneNumberAuthHelper != null) {
            mTokenResultListener = null;
            mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
            mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
            mPhoneNumberAuthHelper.setAuthListener(null);
            mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(null);
            mPhoneNumberAuthHelper = null;
        }
    }

    /**
     * SDK环境检查
     */
    public void checkOneKeyLoginEnv() {

        // An empty or null authKey ends the check with a toast, with no loading view and no SDK
        // call.
        if (TextUtils.isEmpty(authKey)) {
            showToast("你还没有配置必要参数，请配置后重新打包运行!");
        } else {
            // The loading shown here is hidden by whichever token callback the environment check
            // triggers.
            showLoading("登录环境检测中...");
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
            }
        }

    }


    /**
     * 获取运营商授权协议并换取token
     */
    private void getOneKeyLoginToken() {
        if (mPhoneNumberAuthHelper != null) {
            showLoading("请等待");
            // Passes the constructor's context and a timeout value of 8000; the outcome arrives in
            // the callbacks built in initOneKeyLogin.
            mPhoneNumberAuthHelper.getLoginToken(context, 8000);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private void hideLoading(){
        // Both loading helpers skip the call until setLoadingListener has been called.
        if(loadingListener!=null){
            loadingListener.hideLoadingView();
        }
    }

    private void showLoading(String msg){
        if(loadingListener!=null){
            loadingListener.showLoadingView(msg);
        }
    }
}
