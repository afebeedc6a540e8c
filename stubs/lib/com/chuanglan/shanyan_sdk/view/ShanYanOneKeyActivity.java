// Stand-in for the carrier one-key sign-in SDK (Shanyan, com.chuanglan.shanyan_sdk), which can't be had: its
// sign-in page, drawn from the app's ShanYanUIConfig: logo, the masked number, the sign-in button, the app's own
// views and the agreement line whose box must be ticked.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {

    private boolean signedIn;
    private boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig config = manager.config() != null ? manager.config() : new ShanYanUIConfig.Builder().build();
        manager.attach(this);
        String number = manager.localNumber();

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);

        ImageView logo = new ImageView(this);
        logo.setImageDrawable(config.logo);
        root.addView(logo, centered(dp(config.logoWidth), dp(config.logoHeight), config.logoOffsetY));

        TextView numberText = new TextView(this);
        numberText.setText(number == null ? "" : number.substring(0, 3) + "****" + number.substring(7));
        numberText.setTextColor(Color.parseColor("#333333"));
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        if (config.numberBold) {
            numberText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        root.addView(numberText, centered(-2, -2, config.numFieldOffsetY - 40));

        TextView slogan = new TextView(this);
        slogan.setText("认证服务由运营商提供");
        slogan.setTextColor(Color.parseColor("#999999"));
        slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.sloganTextSize);
        root.addView(slogan, centered(-2, -2, config.sloganOffsetY - 40));

        TextView signIn = new TextView(this);
        signIn.setText("本机号码一键登录");
        signIn.setGravity(Gravity.CENTER);
        signIn.setTextColor(Color.WHITE);
        signIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (config.logBtnImage != null) {
            signIn.setBackground(config.logBtnImage);
        } else {
            signIn.setBackgroundColor(Color.parseColor("#3D7CF5"));
        }
        root.addView(signIn, centered(dp(config.logBtnWidth), dp(config.logBtnHeight), config.sloganOffsetY + 20));

        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            root.addView(custom.view);
            if (custom.listener != null || custom.finish) {
                custom.view.setOnClickListener(v -> {
                    if (custom.listener != null) {
                        custom.listener.onClick(this, v);
                    }
                    if (custom.finish) {
                        finish();
                    }
                });
            }
        }

        LinearLayout privacy = new LinearLayout(this);
        privacy.setOrientation(LinearLayout.HORIZONTAL);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView checkBox = new ImageView(this);
        checked = config.checkBoxHidden;
        checkBox.setImageDrawable(config.uncheckedImage);
        checkBox.setVisibility(config.checkBoxHidden ? View.GONE : View.VISIBLE);
        checkBox.setOnClickListener(v -> {
            checked = !checked;
            checkBox.setImageDrawable(checked ? config.checkedImage : config.uncheckedImage);
        });
        privacy.addView(checkBox, new LinearLayout.LayoutParams(dp(config.checkBoxWidth), dp(config.checkBoxHeight)));
        TextView privacyText = new TextView(this);
        String[] t = config.privacyText;
        privacyText.setText(t[0] + "《认证服务条款》" + t[1] + (config.privacyOneName == null ? "" : "《" + config.privacyOneName + "》")
                + t[2] + (config.privacyTwoName == null ? "" : "《" + config.privacyTwoName + "》") + t[3] + t[4]);
        privacyText.setTextColor(config.privacyBaseColor);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
        privacy.addView(privacyText);
        RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(-1, -2);
        privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        privacyParams.setMargins(dp(config.privacyOffsetX), 0, dp(config.privacyOffsetX), dp(config.privacyOffsetBottomY));
        root.addView(privacy, privacyParams);

        signIn.setOnClickListener(v -> {
            if (!checked) {
                Toast.makeText(this, config.privacyToast, Toast.LENGTH_SHORT).show();
                return;
            }
            signedIn = true;
            manager.onSignIn(this);
        });

        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!signedIn) {
            OneKeyLoginManager.getInstance().onCancel();
        }
    }

    private RelativeLayout.LayoutParams centered(int width, int height, int topDp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp(topDp);
        return params;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
