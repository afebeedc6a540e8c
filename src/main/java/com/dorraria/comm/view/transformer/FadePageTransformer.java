package com.dorraria.comm.view.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages change in place: the page leaving fades out while the one coming in fades in, with no slide.
 */
public class FadePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Cancels the pager's own scroll so the pages stay on top of each other.
        page.setTranslationX(-position * page.getWidth());
        // Position 0 is fully shown, ±0.5 half faded and ±1 gone.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        // Pages a full page or more away are hidden so they neither draw over the current page nor
        // take its touches.
        page.setVisibility(Math.abs(position) >= 1f ? View.INVISIBLE : View.VISIBLE);
    }
}
