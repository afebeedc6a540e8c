/*
 * Builds the title bar and the function bar straight from a Robolectric AttributeSet and checks
 * that their text and visibility follow the attributes given. A plain Activity is started only to
 * give the views a Context. The test inflates nothing itself, so the results come from the views'
 * constructors reading those attributes.
 */
package com.dorraria.comm.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.dorraria.tiku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The custom views read their layout attributes through the attribute ids the code writes as
 * numbers (AttrIds), which the build pins.
 */
@RunWith(RobolectricTestRunner.class)
public class CommTitleBarViewTest {

    @Test
    public void titleBarTakesItsLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tb_title, "设置")
                .addAttribute(R.attr.tb_showBack, "false")
                .addAttribute(R.attr.tb_showDivider, "false")
                .build();
        CommTitleBarView bar = new CommTitleBarView(activity, attrs);
        assertEquals("设置", bar.getTitleView().getText().toString());
        // showBack false must give GONE, not INVISIBLE, so the back view takes no room.
        assertEquals(View.GONE, bar.getBackView().getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.titleBarDivider).getVisibility());
    }

    @Test
    public void functionBarTakesItsLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fb_title, "账号与安全")
                .addAttribute(R.attr.fb_showDivider, "true")
                .addAttribute(R.attr.fb_showArrow, "false")
                .build();
        CommFunctionBar bar = new CommFunctionBar(activity, attrs);
        assertEquals("账号与安全", ((android.widget.TextView) bar.findViewById(R.id.functionBarTitle)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.functionBarDivider).getVisibility());
        // fb_showArrow is checked through the view with id functionBarSwitch. Set false, it leaves
        // that view GONE, while the divider, set true, stays VISIBLE.
        assertEquals(View.GONE, bar.findViewById(R.id.functionBarSwitch).getVisibility());
    }
}
