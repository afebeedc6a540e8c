/*
 * Clickable text span that passes clicks to an optional ClickCallback and draws its text in the
 * app's primary color without an underline.
 */
package com.dorraria.comm.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorraria.comm.ColorIds;

// 带点击回调的文字链接样式
public class LinkClickableSpan extends ClickableSpan {

    private ClickCallback callback;

    public LinkClickableSpan(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onClick2();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look; the color is looked up through ContextUtils on each
        // draw.
        ds.setColor(ContextUtils.getColor(ColorIds.colorPrimary));
        ds.setUnderlineText(false);
    }

    public interface ClickCallback {
        void onClick2();
    }
}
