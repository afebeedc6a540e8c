/*
 * Lays out a row of selectable nodes joined by lines, spreading the nodes across the screen by
 * setting each cell's line width. The width is computed once in init, and convert uses the cell's
 * position to choose which node backgrounds and line width to show. Each item's isSelected flag
 * drives the selected state of its dot and title, and both are registered as child click views.
 */
package com.valdenix.exercise.feature.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.LayoutIds
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorraria.comm.bean.PairInfo
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.DimenUtil

class PairSelectAdapter(data: MutableList<PairInfo>?) :
    BaseQuickAdapter<PairInfo, BaseViewHolder>(LayoutIds.pairSelectItem, data) {
    /**
     * This stays 0 with fewer than two items, and later changes to the list do not recompute it.
     */
    private var itemWidth: Int = 0

    init {
        val size = data?.size ?: 0
        if (size > 1) {
            // Spread the nodes over the screen width, leaving a 20dp margin on each side
            val context: Context = ContextUtils.getAppContext()
            // Takes the width left after the side margins and every 36dp node and splits it over
            // size - 1 gaps. At 1080px wide, 3x density and four items: (1080 - 120 - 432) / 3 =
            // 176px.
            itemWidth =
                (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(context, 20f) * 2 - DimenUtil.dp2px(
                    context,
                    36f
                ) * size) / (size - 1)
        }

        addChildClickViewIds(ResourceIds.dot, ResourceIds.pairTitle)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: PairInfo
    ) {
        val leftLine = holder.getView<View>(ResourceIds.leftLine)
        val leftNodeBg = holder.getView<View>(ResourceIds.leftNodeBg)
        val rightNodeBg = holder.getView<View>(ResourceIds.rightNodeBg)
        val adapPos = getItemPosition(item)
        // The first check wins, so a single-item list takes the first-item branch.
        if (adapPos == 0) {
            //第一个
            leftNodeBg.visibility = View.GONE
            rightNodeBg.visibility = View.VISIBLE
            val layoutParams = leftLine.getLayoutParams()
            layoutParams.width = itemWidth
        } else if (adapPos == data.size - 1) {
            //最后一个
            leftNodeBg.visibility = View.VISIBLE
            rightNodeBg.visibility = View.GONE
            val layoutParams = leftLine.getLayoutParams()
            // Only the last cell gets a zero-width line; every other cell gets itemWidth.
            layoutParams.width = 0
        } else {
            leftNodeBg.visibility = View.VISIBLE
            rightNodeBg.visibility = View.VISIBLE
            val layoutParams = leftLine.getLayoutParams()
            layoutParams.width = itemWidth
        }

        val titleView = holder.getView<TextView>(ResourceIds.pairTitle)
        titleView.text = item.name
        titleView.isSelected = item.isSelected
        val dotView = holder.getView<ImageView>(ResourceIds.dot)
        dotView.isSelected = item.isSelected
    }
}
