/*
 * A settings-style row that inflates a fixed layout into itself and configures it once from XML
 * attributes: an optional icon, a title, a message shown as hint text, a spacer, a divider and a
 * trailing image. The trailing image is a right arrow or, in switch mode, a toggle whose selected
 * state flips on click and is reported through SwitchChangeListener. setSwitch drives the same
 * state from code. Both constructors need an AttributeSet, and the setters use the looked-up views
 * without null checks.
 */
package com.dorraria.comm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorraria.comm.AttrIds;
import com.dorraria.comm.ColorIds;
import com.dorraria.comm.LayoutIds2;
import com.dorraria.comm.TextIds;
import com.dorraria.comm.ToolbarDrawableIds;
import com.dorraria.comm.ViewIds;
import com.dorraria.comm.util.ContextUtils;

public class CommFunctionBar extends RelativeLayout implements View.OnClickListener {
    private LinearLayout titleView;
    private View dividerView;
    private TextView messageView, titleText;
    private ImageView iconView, switchView;
    private SwitchChangeListener switchListener;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private int moreId;
    /**
     * Fixed at inflation. It decides whether the trailing image gets a click listener and whether
     * detaching clears the switch listener.
     */
    private boolean switchMode;

    public CommFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context, AttributeSet attrs) {
        Context appContext = context.getApplicationContext();
        // Attributes are resolved against the application context, so theme references resolve
        // against the application's theme rather than the activity's.
        TypedArray typedArray = appContext.obtainStyledAttributes(attrs, AttrIds.commFunctionBar);

        // -1 marks a missing icon, and the icon view is hidden below in that case.
        int icon = typedArray.getResourceId(AttrIds.commFunctionBarIcon, -1);
        CharSequence messageS = typedArray.getText(AttrIds.commFunctionBarMessage);
        // An absent color attribute falls back to colorAccent, so the message normally gets a
        // color through setHintMessageColor.
        int messageColor = typedArray.getResourceId(AttrIds.commFunctionBarMessageColor, ColorIds.colorAccent);
        CharSequence title = typedArray.getText(AttrIds.commFunctionBarTitle);
        boolean dividerVisible = typedArray.getBoolean(AttrIds.commFunctionBarShowDivider, false);
        boolean spaceVisible = typedArray.getBoolean(AttrIds.commFunctionBarShowSpace, false);
        boolean arrowRightShow = typedArray.getBoolean(AttrIds.commFunctionBarShowArrow, true);
        switchMode = typedArray.getBoolean(AttrIds.commFunctionBarSwitchMode, false);
        typedArray.recycle();

        // Inflated with this view as the parent, so the layout's children join this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(appContext).inflate(LayoutIds2.commFunctionBar, this);
        dividerView = findViewById(ViewIds.functionBarDivider);
        View spaceView = findViewById(ViewIds.functionBarSpace);
        spaceView.setVisibility(spaceVisible ? VISIBLE : GONE);

        iconView = findViewById(ViewIds.functionBarIcon);
        titleText = findViewById(ViewIds.functionBarTitle);
        ImageView arrowRightView = findViewById(ViewIds.functionBarArrow);
        messageView = findViewById(ViewIds.functionBarMessage);

        titleView = findViewById(ViewIds.functionBarTitleLayout);

        switchView = findViewById(ViewIds.functionBarSwitch);

        if (icon != -1) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(GONE);
        }
        if (title != null) {
            titleText.setText(title);
        }
        if (messageColor != -1) {
            setHintMessageColor(messageColor);
        }
        // The attribute text becomes a hint, not text, so a later setMessage shows real text in
        // its place. Null or empty text hides the message view.
        if (TextUtils.isEmpty(messageS)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setHint(messageS);
        }
        // In switch mode the image uses a selector drawable that follows the selected state, and
        // only then is this class its click listener. The arrow branch never toggles.
        if (switchMode) {
            switchView.setImageDrawable(getResources().getDrawable(ToolbarDrawableIds.switchSelector));
            switchView.setOnClickListener(this);
        } else {
            switchView.setImageDrawable(getResources().getDrawable(TextIds.ic_arrow_right));
            switchView.setVisibility(arrowRightShow ? VISIBLE : GONE);
        }
        if (dividerVisible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        super.dispatchWindowVisibilityChanged(visibility);
    }

    public TextView getMessage() {
        return messageView;
    }


    public int getMoreId() {
        return moreId;
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Only the switch image has this listener, so v is switchView. An unselected switch becomes
     * selected, and the listener receives true.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.functionBarSwitch) {
            switchView.setSelected(!v.isSelected());
            if (switchListener != null) {
                switchListener.onSwitchChanged(this, v.isSelected());
            }
        }
    }

    /**
     * In switch mode the switch listener is dropped on detach. After re-attaching, no callbacks
     * arrive until setOnSwitchChangeListener is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (switchMode) {
            setOnClickListener(null);
            switchListener = null;
        }
    }

    /**
     * colorId is a color resource id resolved through the application context, not a packed ARGB
     * value.
     */
    public void setHintMessageColor(int colorId) {
        messageView.setTextColor(ContextUtils.getAppContext().getResources().getColor(colorId));
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    /**
     * Makes the view visible even if no hint was set, and replaces any color from
     * setHintMessageColor with a fixed gray.
     */
    public void setMessage(String content) {
        messageView.setVisibility(VISIBLE);
        messageView.setText(content);
        messageView.setTextColor(Color.parseColor("#999999"));
    }

    public void setMoreId(int id) {
        this.moreId = id;
    }

    public void setOnSwitchChangeListener(SwitchChangeListener l) {
        switchListener = l;
    }

    /**
     * Notifies the listener on every call, even when the state is unchanged and even outside
     * switch mode.
     */
    public void setSwitch(boolean isOn) {
        switchView.setSelected(isOn);
        if (switchListener != null) {
            switchListener.onSwitchChanged(this, isOn);
        }
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setTitleColor(int colorId) {
        titleText.setTextColor(ContextUtils.getAppContext().getResources().getColor(colorId));
    }

    /**
     * In both onClick and setSwitch, view is the whole bar, not the switch image.
     */
    public interface SwitchChangeListener {
        void onSwitchChanged(View view, boolean isOn);
    }
}
