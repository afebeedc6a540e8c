/*
 * Renders a list of sections in which itemType picks both the layout and the binding: 10001 a
 * banner of images, 10002 a one-row grid, 10003 and 10004 accuracy rows, and 10005 plain rows. On
 * every bind, each section's item list is copied and handed to a fresh child adapter. Item clicks
 * and more-view clicks go to an optional OnSubjectActionListener along with the section's
 * itemType, so the host tells sections apart by type.
 */
package com.valdenix.exercise.feature.main

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ResIdsSecondary
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdenix.exercise.bean.ExerciseSubjectInfo
import com.valdenix.exercise.bean.JumpScheme
import com.valdenix.exercise.bean.SubjectItemInfo
import com.valdenix.exercise.bean.SubjectItemWrapper
import com.dorraria.comm.image.ImageLoader
import com.dorraria.comm.util.DimenUtil
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.LinearSpacingDecoration
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

class SubjectMultiItemAdapter(data: MutableList<SubjectItemWrapper>) :
    BaseMultiItemQuickAdapter<SubjectItemWrapper, BaseViewHolder>(data) {
    /**
     * Each click lambda reads this field at click time, so setting it after binding still takes
     * effect. While it is null, clicks are dropped.
     */
    private var listener: OnSubjectActionListener? = null

    init {
        // Types 10003 to 10005 share one layout, and only convert tells them apart.
        addItemType(10001, LayoutIds.subjectBannerItem)
        addItemType(10002, LayoutIds.subjectGridItem)
        addItemType(10003, LayoutIds.subjectListItem)
        addItemType(10004, LayoutIds.subjectListItem)
        addItemType(10005, LayoutIds.subjectListItem)
    }

    fun setListener(listener: OnSubjectActionListener?) {
        this.listener = listener
    }

    override fun convert(
        holder: BaseViewHolder,
        item: SubjectItemWrapper
    ) {
        val itemType = item.itemType
        val subjectItemInfo: ExerciseSubjectInfo = item.info
        // toMutableList gives the child adapters their own copy, so they never edit the section's
        // list.
        val subjectItemInfoList: MutableList<SubjectItemInfo>? =
            subjectItemInfo.itemList?.toMutableList()
        // A section with a null or empty item list binds nothing and sets no click listeners.
        if (subjectItemInfoList.isNullOrEmpty()) {
            return
        }

        Logger.d("convert() called with: item = [" + item.itemType + "]")
        when (itemType) {
            10001 -> holder.getView<Banner<SubjectItemInfo, BannerImageAdapter<SubjectItemInfo>>>(ResourceIds.banner)
                .setAdapter(object : BannerImageAdapter<SubjectItemInfo>(subjectItemInfoList) {
                    override fun onBindView(
                        holder: BannerImageHolder?,
                        data: SubjectItemInfo?,
                        position: Int,
                        size: Int
                    ) {
                        ImageLoader.displayImage(
                            this@SubjectMultiItemAdapter.context,
                            data?.imageUrl,
                            holder?.imageView
                        )
                    }
                })
                .setIndicator(CircleIndicator(context))

            10002 -> {
                val rv = holder.getView<RecyclerView>(ResourceIds.recyclerView)
                // The span count equals the item count, so all items sit in one row; for example,
                // four subjects give four columns.
                rv.setLayoutManager(
                    GridLayoutManager(
                        context,
                        subjectItemInfoList.size
                    )
                )
                rv.setNestedScrollingEnabled(false)
                val adapter = SubjectItemAdapter(subjectItemInfoList)

                rv.setAdapter(adapter)
                // position indexes the same copied list the child adapter shows, so each click
                // maps to the tapped subject.
                adapter.setOnItemClickListener { _, _, position ->
                    listener?.onSubjectItemClick(
                        itemType,
                        subjectItemInfoList.get(position)
                    )
                }
            }

            10003, 10004 -> {
                Logger.d("convert() called with: holder = " + subjectItemInfo.name + ", item = " + subjectItemInfo.hasMore)
                holder.getView<View>(ResourceIds.moreView)
                    .setVisibility(if (subjectItemInfo.hasMore) View.VISIBLE else View.GONE)
                holder.setText(ResourceIds.sectionTitle, subjectItemInfo.name
                )
                val rvList = holder.getView<RecyclerView>(ResourceIds.recyclerView)
                rvList.setLayoutManager(LinearLayoutManager(context))
                rvList.setNestedScrollingEnabled(false)
                // The spacing decoration is added once per holder.
                if (rvList.itemDecorationCount == 0) {
                    rvList.addItemDecoration(
                        LinearSpacingDecoration(
                            DimenUtil.getDimensionPixelSize(
                                ResIdsSecondary.resourceId
                            ), false
                        )
                    )
                }
                // Types 10003 and 10004 bind the same way; the only difference the listener sees
                // is the itemType value.
                val adapter = AccuracySubjectAdapter(subjectItemInfoList)

                rvList.setAdapter(adapter)
                adapter.setOnItemClickListener { _, _, position ->
                    listener?.onSubjectItemClick(
                        itemType,
                        subjectItemInfoList.get(position)
                    )
                }
                // This is replaced on every bind so a recycled holder reports the current
                // section's scheme.
                holder.getView<View>(ResourceIds.moreView).setOnClickListener { _ ->
                    listener?.onJump(
                        itemType,
                        subjectItemInfo.scheme
                    )
                }

            }

            // This matches the branch above except that rows use SimpleSubjectAdapter, so no
            // accuracy or progress is shown.
            10005 -> {
                holder.getView<View>(ResourceIds.moreView)
                    .setVisibility(if (subjectItemInfo.hasMore) View.VISIBLE else View.GONE)
                holder.setText(ResourceIds.sectionTitle, subjectItemInfo.name
                )
                val rvList2 = holder.getView<RecyclerView>(ResourceIds.recyclerView)
                rvList2.setLayoutManager(LinearLayoutManager(context))
                rvList2.setNestedScrollingEnabled(false)
                // Recycled holders keep their decorations, so adding one on every bind would stack
                // the spacing.
                if (rvList2.itemDecorationCount == 0) {
                    rvList2.addItemDecoration(
                        LinearSpacingDecoration(
                            DimenUtil.getDimensionPixelSize(
                                ResIdsSecondary.resourceId
                            ), false
                        )
                    )
                }
                val adapter2 = SimpleSubjectAdapter(subjectItemInfoList)

                rvList2.setAdapter(adapter2)
                adapter2.setOnItemClickListener { _, _, position ->
                    listener?.onSubjectItemClick(
                        itemType,
                        subjectItemInfoList.get(position)
                    )
                }
                holder.getView<View>(ResourceIds.moreView).setOnClickListener { _ ->
                    listener?.onJump(
                        itemType,
                        subjectItemInfo.scheme
                    )
                }

            }
        }
    }

    /**
     * The host implements this: onSubjectItemClick receives a tapped child item and onJump
     * receives the section's scheme from the more view. Both carry the section's itemType, and the
     * banner triggers neither.
     */
    interface OnSubjectActionListener {
        fun onSubjectItemClick(itemType: Int, item: SubjectItemInfo?)
        fun onJump(itemType: Int, param: JumpScheme?)
    }
}
