/*
 * Multiplies the touch slop of the RecyclerView inside a ViewPager2 by five through reflection. A
 * drag must therefore travel further before paging starts.
 */
package com.dorraria.comm.extension

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 通过反射降低 ViewPager2 拖动的灵敏度
 */
fun ViewPager2.reduceDragSensitivity() {
    // getDeclaredField throws NoSuchFieldException if the private field is absent.
    val recyclerViewField = ViewPager2::class.java
        .getDeclaredField("mRecyclerView")
        .apply {
            isAccessible = true
        }
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java
        .getDeclaredField("mTouchSlop")
        .apply {
            isAccessible = true
        }
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // Each call multiplies again, so a slop of 8 becomes 40 and then 200.
    touchSlopField.set(recyclerView, touchSlop * 5)
}
