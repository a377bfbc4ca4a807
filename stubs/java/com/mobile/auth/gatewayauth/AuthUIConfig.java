/*
 * Stand-in for the one-click login SDK (com.mobile.auth.gatewayauth): the auth page's look. The
 * stand-in shows no page of its own, so the builder only accepts the settings.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyColor(int p0, int p1) {
            return this;
        }

        public Builder setPrivacyState(boolean p0) {
            return this;
        }

        public Builder setCheckboxHidden(boolean p0) {
            return this;
        }

        public Builder setNavHidden(boolean p0) {
            return this;
        }

        public Builder setSloganHidden(boolean p0) {
            return this;
        }

        public Builder setSloganOffsetY(int p0) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean p0) {
            return this;
        }

        public Builder setNavReturnHidden(boolean p0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int p0) {
            return this;
        }

        public Builder setDialogBottom(boolean p0) {
            return this;
        }

        public Builder setLightColor(boolean p0) {
            return this;
        }

        public Builder setStatusBarColor(int p0) {
            return this;
        }

        public Builder setNavColor(int p0) {
            return this;
        }

        public Builder setWebNavColor(int p0) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int p0) {
            return this;
        }

        public Builder setWebNavTextColor(int p0) {
            return this;
        }

        public Builder setLogoOffsetY(int p0) {
            return this;
        }

        public Builder setLogoWidth(int p0) {
            return this;
        }

        public Builder setLogoHeight(int p0) {
            return this;
        }

        public Builder setLogoImgPath(String p0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int p0) {
            return this;
        }

        public Builder setNumberSize(int p0) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int p0) {
            return this;
        }

        public Builder setLogBtnHeight(int p0) {
            return this;
        }

        public Builder setLogBtnTextSize(int p0) {
            return this;
        }

        public Builder setLogBtnText(String p0) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String p0) {
            return this;
        }

        public Builder setPageBackgroundPath(String p0) {
            return this;
        }

        public Builder setAuthPageActIn(String p0, String p1) {
            return this;
        }

        public Builder setAuthPageActOut(String p0, String p1) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String p0) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String p0) {
            return this;
        }

        public Builder setPrivacyBefore(String p0) {
            return this;
        }

        public Builder setProtocolLayoutGravity(int p0) {
            return this;
        }

        public Builder setPrivacyOffsetX(int p0) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
