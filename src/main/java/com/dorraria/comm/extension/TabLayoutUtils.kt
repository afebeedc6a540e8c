/*
 * Customises a TabLayout. It scales the selected tab up by 1.125 and restores it on unselect, adds
 * a right margin after every tab, and resizes the selection indicator around its original centre.
 * Each function takes effect when called, and animateSelectedTab adds a new listener on every
 * call.
 */
package com.dorraria.comm.extension

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * tab 选中时放大效果
 */
fun TabLayout.animateSelectedTab() {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        // The animation duration is in milliseconds.
        val duration: Long = 300

        // 选中时放大
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                // animate() returns the view's single animator, so scaleX and scaleY run together
                // over 300 ms.
                tab.view.animate().scaleX(1.125f).setDuration(duration).start()
                tab.view.animate().scaleY(1.125f).setDuration(duration).start()
            }
        }

        // 取消选中时还原
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab != null) {
                tab.view.animate().scaleX(1f).setDuration(duration).start()
                tab.view.animate().scaleY(1f).setDuration(duration).start()
            }
        }

        // Reselecting leaves the tab at its enlarged scale.
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
}

/**
 * tab 间隔
 */
fun TabLayout.setTabSpacing(pxValue: Int) {
    val tabCount = tabCount
    if (tabCount > 0) {
        var index = 0
        while (true) {
            // iterate over all tabs and set the right margin
            val view = (getChildAt(0) as ViewGroup).getChildAt(index)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            // The last tab also gets the right margin.
            layoutParams.setMargins(0, 0, pxValue, 0)
            view.requestLayout()

            index++
            if (index >= tabCount) break
        }
    }
}

/**
 * tab 指示器大小
 */
fun TabLayout.setIndicatorSize(indicatorWidth: Float, indicatorHeight: Float) {
    val wrapper = object : DrawableWrapper(tabSelectedIndicator) {

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            var setLeft = left
            var setRight = right
            // 以原中心为准调整宽度
            val width = (right - left).toFloat()
            // Example: bounds 100 to 200 give width 100. With indicatorWidth 40 the centre is 150,
            // so left becomes 130 and right becomes 170.
            if (width != indicatorWidth) {
                val centerX = left + width / 2
                setRight = (centerX + indicatorWidth / 2).toInt()
                setLeft = (centerX - indicatorWidth / 2).toInt()
            }

            // The top is moved up from bottom by indicatorHeight, which fixes the indicator's
            // thickness.
            super.setBounds(setLeft, (bottom - indicatorHeight).toInt(), setRight, bottom)
        }
    }
    setSelectedTabIndicator(wrapper)
}
