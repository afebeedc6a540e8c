/*
 * Wraps the shanyan_sdk one-key login manager. initAuthSdk initialises OneKeyLoginManager with the
 * application context, fetchPhoneInfoStatus asks it for phone info, and createLoginPage builds the
 * ShanYanUIConfig for its authorisation page. Both SDK callbacks only log the code and result they
 * receive under TAG, so callers learn nothing of success or failure from these methods.
 * createLoginPage makes three custom TextViews, then sets the logo, number, slogan, login button,
 * checkbox and privacy text on one builder and returns the built config.
 */
package com.dorraria.tiku.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.comm.config.Analytics;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.tiku.R;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class LoginHelper {
    /**
     * The tag both SDK callbacks pass to Logger.log.
     */
    private static final String TAG = "a";

    /**
     * 一键登录页面自定义
     */
    public static ShanYanUIConfig createLoginPage(Context context){
        // Drawables are loaded by raw resource id: imgCancel becomes the login button image, and
        // root becomes the logo.
        Drawable imgCancel = context.getResources().getDrawable(2131230815);
        Drawable root = context.getResources().getDrawable(2131558406);
        //导航栏标题
        TextView title = new TextView(context);
        // The heading is this prefix plus the app_name string resource, so changing that resource
        // changes the heading.
        title.setText("欢迎使用"+StringUtils.getResString(R.string.app_name));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //横向居中
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        //设置顶部边距
        lp.setMargins(0, DimenUtil.dp2px(context, 110.0f), 0, 0);
        // The -2 passed to the constructor above is WRAP_CONTENT for both width and height, so the
        // title sizes to its text and is centred horizontally 110dp from the top.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(lp);

        TextView title2 = new TextView(context);
        title2.setText("其他方式登录");
        title2.setTextColor(ContextUtils.getAppContext().getResources().getColor(2131099694));
        title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        //横向居中
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
        //设置顶部边距
        lp2.setMargins(0,DimenUtil.dp2px(context, 380.0f), 0, 0);
        // Same wrap-content, centred layout as the title, but with a 380dp top margin.
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title2.setLayoutParams(lp2);

        //自定义授权页跳过本机号码登录按钮
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.parseColor("#999999"));
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        //右侧对齐
        RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams(
                -2, DimenUtil.dp2px(context, 48.0f));
        // The height is fixed at 48dp while the width wraps the text, so Gravity.CENTER centres
        // the label vertically in that taller area.
        skip.setGravity(Gravity.CENTER);
        //设置右侧边距
        skipLayoutParams.setMargins(0, 0, DimenUtil.dp2px(context, 20.0f), 0);
        // ALIGN_PARENT_RIGHT together with the 20dp right margin keeps the skip label off the
        // screen edge.
        skipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skip.setLayoutParams(skipLayoutParams);
        //配置所有控件
        ShanYanUIConfig.Builder configBuilder =
                new ShanYanUIConfig.Builder();
        // The SDK's navigation bar is hidden, so the title TextView is the only heading this
        // config adds.
        configBuilder.setAuthNavHidden(true);
        configBuilder.setLogoImgPath(root);
        configBuilder.setLogoWidth(110);
        configBuilder.setLogoHeight(110);
        configBuilder.setLogoOffsetY(140);
        configBuilder.setNumFieldOffsetY(270);
        configBuilder.setNumberSize(20);
        configBuilder.setNumberBold(true);
        configBuilder.setSloganOffsetY(250);
        configBuilder.setSloganTextSize(12);
        configBuilder.setLogBtnWidth(315);
        configBuilder.setLogBtnHeight(40);
        configBuilder.setLogBtnImgPath(imgCancel);
        // Tapping skip only records an analytics click event; nothing else happens in this
        // callback.
        configBuilder.addCustomView(skip, true, false,
                new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        Analytics.addClickEvent("6602426417899520");
                    }
                });
        // The title is added with no click callback, unlike skip and title2, and its first boolean
        // is false where theirs is true.
        configBuilder.addCustomView(title, false, false, null);
        configBuilder.addCustomView(title2, true, false,
                new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                    }
                });

        // The checkbox stays visible, and its two state images, a 16 by 16 size and a 0,2 offset
        // are set on the lines that follow.
        configBuilder.setCheckBoxHidden(false);
        configBuilder.setCheckedImgPath(context.getResources().getDrawable(2131558423));
        configBuilder.setUncheckedImgPath(context.getResources().getDrawable(2131558424));
        configBuilder.setPrivacyCustomToastText("请先阅读并同意协议条款");
        configBuilder.setPrivacyOffsetBottomY(30);
        configBuilder.setPrivacyOffsetGravityLeft(true);
        configBuilder.setPrivacyTextSize(14);
        configBuilder.setPrivacyOffsetX(20);
        configBuilder.setCheckBoxWH(16, 16);
        configBuilder.setcheckBoxOffsetXY(0, 2);
        // The second color uses the same color resource as title2's text.
        configBuilder.setAppPrivacyColor(Color.parseColor("#333333"), ContextUtils.getAppContext().getResources().getColor(2131099694));
        configBuilder.setAppPrivacyOne("学森用户服务协议", "https://docs.example/static-h5/user-agreement.html");
        configBuilder.setAppPrivacyTwo("学森隐私政策", "https://docs.example/static-h5/privacy.html");

        // These are the connector strings around the agreement names: a leading phrase, separators
        // between the names, and two empty trailing parts.
        configBuilder.setPrivacyText("我已阅读并同意", "、", "、", "", "");
        // Every call creates new TextViews and a new builder, so no views are shared between
        // configs.
        return configBuilder.build();
    }

    /**
     * 拉取手机信息
     */
    public static void fetchPhoneInfoStatus() {
        // Only logging happens here, and it includes the current thread's name, which shows the
        // thread the SDK calls back on.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Logger.log(TAG, "getPhoneInfoStatus() called with: code = [" + code + "], result = [" + result + "], " + Thread.currentThread().getName());
            }
        });
    }

    /**
     * 初始化一键登录
     */
    public static void initAuthSdk() {
        OneKeyLoginManager.getInstance().setDebug(true);
        // Initialised with the application context from ContextUtils rather than any activity. Its
        // status is only logged, so a failed init shows up only in the log.
        OneKeyLoginManager.getInstance().init(ContextUtils.getAppContext(), "YOUR_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logger.log(TAG, "getInitStatus() called with: code = [" + code + "], result = [" + result + "]");
            }
        });
    }
}
