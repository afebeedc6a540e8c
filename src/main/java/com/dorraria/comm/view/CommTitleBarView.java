/*
 * A title bar that inflates a fixed layout holding back, title and menu text views and a divider.
 * XML attributes set their visibility and starting text, and tapping back finishes the hosting
 * activity. Getters expose the inner views for further setup.
 */
package com.dorraria.comm.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.comm.AttrIds;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.ViewIds;

public class CommTitleBarView extends LinearLayout {
    private View rootView;
    private TextView backView;
    private TextView menuView;
    private TextView titleView;
    private View dividerView;

    public CommTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, final AttributeSet attrs) {
        // inflate with a parent returns that parent, so rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(LayoutIds2.commTitleBar, this);
        backView = rootView.findViewById(ViewIds.titleBarBack);
        titleView = rootView.findViewById(ViewIds.titleBarTitle);
        menuView = rootView.findViewById(ViewIds.titleBarMenu);
        dividerView = rootView.findViewById(ViewIds.titleBarDivider);
        // These defaults apply only when there are no attrs: empty title and menu, back and
        // divider shown, menu hidden.
        String title = "";
        String menu = "";
        boolean isDividerVisible = true;
        boolean isBackVisible = true;
        boolean isMenuVisible = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.commTitleBar);
            isBackVisible = typedArray.getBoolean(AttrIds.commTitleBarShowBack, true);
            isDividerVisible = typedArray.getBoolean(AttrIds.commTitleBarShowDivider, true);
            isMenuVisible = typedArray.getBoolean(AttrIds.commTitleBarShowMenu, false);
            // getString returns null for an absent attribute, and setText shows null as empty
            // text.
            title = typedArray.getString(AttrIds.commTitleBarTitle);
            menu = typedArray.getString(AttrIds.commTitleBarMenu);
            typedArray.recycle();
        }
        dividerView.setVisibility(isDividerVisible ? View.VISIBLE : View.GONE);
        backView.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);
        menuView.setVisibility(isMenuVisible ? View.VISIBLE : View.GONE);

        setTitle(title);
        menuView.setText(menu);

        // The captured context decides what happens. Only an Activity that is not already
        // finishing is closed; with any other context the tap does nothing.
        backView.setOnClickListener(view -> {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });

    }

    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getMenuView() {
        return menuView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Also shows the menu view, even if the attribute hid it.
     */
    public void setMenu(String menu) {
        menuView.setVisibility(View.VISIBLE);
        menuView.setText(menu);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
