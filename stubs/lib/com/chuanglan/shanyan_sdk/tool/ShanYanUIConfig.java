// Stand-in for the carrier one-key sign-in SDK (Shanyan, com.chuanglan.shanyan_sdk), which can't be had: the look
// of the sign-in page as the app configures it. Only the setters LoginHelper calls; sizes and offsets are in dp.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public final class ShanYanUIConfig {

    /** A view the app adds to the page; with finish, a click on it also closes the page. */
    public static final class CustomView {
        public final View view;
        public final boolean finish;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.listener = listener;
        }
    }

    public final List<CustomView> customViews;
    public final boolean navHidden;
    public final Drawable logo;
    public final int logoWidth, logoHeight, logoOffsetY;
    public final int numFieldOffsetY, numberSize;
    public final boolean numberBold;
    public final int sloganOffsetY, sloganTextSize;
    public final Drawable logBtnImage;
    public final int logBtnWidth, logBtnHeight;
    public final boolean checkBoxHidden;
    public final Drawable checkedImage, uncheckedImage;
    public final int checkBoxWidth, checkBoxHeight;
    public final String privacyToast;
    public final int privacyOffsetBottomY, privacyOffsetX, privacyTextSize;
    public final boolean privacyGravityLeft;
    public final int privacyBaseColor, privacyLinkColor;
    public final String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;
    public final String[] privacyText;

    private ShanYanUIConfig(Builder b) {
        customViews = new ArrayList<>(b.customViews);
        navHidden = b.navHidden;
        logo = b.logo;
        logoWidth = b.logoWidth;
        logoHeight = b.logoHeight;
        logoOffsetY = b.logoOffsetY;
        numFieldOffsetY = b.numFieldOffsetY;
        numberSize = b.numberSize;
        numberBold = b.numberBold;
        sloganOffsetY = b.sloganOffsetY;
        sloganTextSize = b.sloganTextSize;
        logBtnImage = b.logBtnImage;
        logBtnWidth = b.logBtnWidth;
        logBtnHeight = b.logBtnHeight;
        checkBoxHidden = b.checkBoxHidden;
        checkedImage = b.checkedImage;
        uncheckedImage = b.uncheckedImage;
        checkBoxWidth = b.checkBoxWidth;
        checkBoxHeight = b.checkBoxHeight;
        privacyToast = b.privacyToast;
        privacyOffsetBottomY = b.privacyOffsetBottomY;
        privacyOffsetX = b.privacyOffsetX;
        privacyTextSize = b.privacyTextSize;
        privacyGravityLeft = b.privacyGravityLeft;
        privacyBaseColor = b.privacyBaseColor;
        privacyLinkColor = b.privacyLinkColor;
        privacyOneName = b.privacyOneName;
        privacyOneUrl = b.privacyOneUrl;
        privacyTwoName = b.privacyTwoName;
        privacyTwoUrl = b.privacyTwoUrl;
        privacyText = b.privacyText;
    }

    public static final class Builder {
        private final List<CustomView> customViews = new ArrayList<>();
        private boolean navHidden;
        private Drawable logo;
        private int logoWidth = 80, logoHeight = 80, logoOffsetY = 100;
        private int numFieldOffsetY = 200, numberSize = 18;
        private boolean numberBold;
        private int sloganOffsetY = 230, sloganTextSize = 12;
        private Drawable logBtnImage;
        private int logBtnWidth = 300, logBtnHeight = 44;
        private boolean checkBoxHidden;
        private Drawable checkedImage, uncheckedImage;
        private int checkBoxWidth = 16, checkBoxHeight = 16;
        private String privacyToast = "请勾选协议";
        private int privacyOffsetBottomY = 30, privacyOffsetX = 20, privacyTextSize = 12;
        private boolean privacyGravityLeft;
        private int privacyBaseColor = 0xff333333, privacyLinkColor = 0xff3d7cf5;
        private String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;
        private String[] privacyText = {"同意", "和", "、", "", ""};

        public Builder addCustomView(View view, boolean finish, boolean unused, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finish, listener));
            return this;
        }

        public Builder setAuthNavHidden(boolean hidden) {
            navHidden = hidden;
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            logo = drawable;
            return this;
        }

        public Builder setLogoWidth(int dp) {
            logoWidth = dp;
            return this;
        }

        public Builder setLogoHeight(int dp) {
            logoHeight = dp;
            return this;
        }

        public Builder setLogoOffsetY(int dp) {
            logoOffsetY = dp;
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            numFieldOffsetY = dp;
            return this;
        }

        public Builder setNumberSize(int sp) {
            numberSize = sp;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            numberBold = bold;
            return this;
        }

        public Builder setSloganOffsetY(int dp) {
            sloganOffsetY = dp;
            return this;
        }

        public Builder setSloganTextSize(int sp) {
            sloganTextSize = sp;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            logBtnImage = drawable;
            return this;
        }

        public Builder setLogBtnWidth(int dp) {
            logBtnWidth = dp;
            return this;
        }

        public Builder setLogBtnHeight(int dp) {
            logBtnHeight = dp;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            checkBoxHidden = hidden;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            checkedImage = drawable;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            uncheckedImage = drawable;
            return this;
        }

        public Builder setCheckBoxWH(int widthDp, int heightDp) {
            checkBoxWidth = widthDp;
            checkBoxHeight = heightDp;
            return this;
        }

        /** Offsets of the check box inside the agreement line; the stand-in's page ignores them. */
        public Builder setcheckBoxOffsetXY(int xDp, int yDp) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String text) {
            privacyToast = text;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int dp) {
            privacyOffsetBottomY = dp;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            privacyGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int sp) {
            privacyTextSize = sp;
            return this;
        }

        public Builder setPrivacyOffsetX(int dp) {
            privacyOffsetX = dp;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            privacyBaseColor = baseColor;
            privacyLinkColor = linkColor;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            privacyTwoUrl = url;
            return this;
        }

        /** The agreement sentence: prefix, the separators around the carrier's and the app's agreements, suffix. */
        public Builder setPrivacyText(String prefix, String separator1, String separator2, String separator3, String suffix) {
            privacyText = new String[]{prefix, separator1, separator2, separator3, suffix};
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
