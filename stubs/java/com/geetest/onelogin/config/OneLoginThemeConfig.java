// A plain stand-in for the carrier one-key login client library (com.geetest.onelogin), which is not served here.
package com.geetest.onelogin.config;

public class OneLoginThemeConfig {
    public static class Builder {
        /**
         * Every setter in this builder ignores its arguments and build returns an empty config,
         * unlike the library's builder, whose settings style the auth page.
         */
        public Builder setDialogTheme(boolean dialog, int w, int h, int x, int y, boolean bottom, boolean webDialog) {
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String img, int w, int h, boolean hidden, int x, int y) {
            return this;
        }

        public Builder setLogoImgView(String img, int w, int h, boolean hidden, int y, int b, int x) {
            return this;
        }

        public Builder setNumberView(int color, int size, int y, int b, int x) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int y, int b, int x) {
            return this;
        }

        public Builder setLogBtnLayout(String img, String img2, int w, int h, int y, int b, int x) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setLogBtnLoadingView(String img, int w, int h, int x) {
            return this;
        }

        public Builder setPrivacyLayout(int w, int y, int b, int x, boolean center, int h) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked, int w, int h) {
            return this;
        }

        public Builder setPrivacyClauseView(int base, int clause, int size) {
            return this;
        }

        public Builder setPrivacyClauseTextStrings(String... texts) {
            return this;
        }

        public Builder setPrivacyAddFrenchQuotes(boolean quotes) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
