/*
 * Shows a bottom-anchored dialog where the user picks a question type and a question count, then
 * passes both as ints to a DeliverListener. setData must run first. It stores the listener and the
 * title, turns the type infos into PairInfo items, and builds count items from the configured
 * counts. Once the view exists, onViewCreated binds the title and both lists. Taps in either list
 * give single selection. Tapping the title text reads the selected items and calls onDeliver,
 * while the icon dismisses the dialog.
 */
package com.valdenix.exercise.feature.practice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearRecyclerBinding
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valdenix.exercise.bean.PairQuestionTypeInfo
import com.valdenix.exercise.feature.main.PairInfoAdapter
import com.valdenix.exercise.feature.main.PairSelectAdapter
import com.dorraria.comm.base.BaseDialogFragment
import com.dorraria.comm.base.CommConfig
import com.dorraria.comm.bean.PairInfo
import com.dorraria.comm.util.Logger

class PracticeSelectDialog :
    BaseDialogFragment(), OnItemClickListener, View.OnClickListener,
    OnItemChildClickListener {

    fun setData(list: List<PairQuestionTypeInfo>?, title: String?, deliverListener: DeliverListener) {
        this.deliverListener = deliverListener
        // A null title falls back to a fixed default prompt, so the subtitle always has text.
        this.title = title ?: "请选择"
        // typeList is replaced on each call, so calling setData again does not add to items from
        // an earlier call.
        typeList = ArrayList()
        list?.forEach {
            typeList.add(PairInfo(it.questionType, it.typeName))
        }
        val intervals = CommConfig.getInstance().getQuestionCounts()
        // When the configured list is empty, 20, 40 and 60 are used. Each count becomes one item,
        // e.g. 40 gives id 40 and name "40题". Only index 0 starts selected.
        countList = buildCountItems(if (intervals.isEmpty()) listOf(20, 40, 60) else intervals)
    }

    private fun buildCountItems(list: List<Int>): MutableList<PairInfo> {
        val array = ArrayList<PairInfo>()
        for ((index, i) in list.withIndex()) {
            array.add(PairInfo().also {
                it.id = i.toLong()
                it.name = "${i}题"
                it.isSelected = index == 0
            })
        }
        return array
    }

    private lateinit var deliverListener: DeliverListener
    private lateinit var title: String
    private lateinit var typeList: MutableList<PairInfo>
    private var countList: MutableList<PairInfo> = ArrayList()
    private lateinit var typeAdapter: PairInfoAdapter
    private lateinit var countAdapter: PairSelectAdapter
    private lateinit var viewBinding: LinearRecyclerBinding

    private fun setupRecyclers() {
        // The size > 1 check already covers isNotEmpty. With zero types or one type, the type
        // section is hidden and no "all" entry is added.
        if (typeList.isNotEmpty() && typeList.size > 1) {
            viewBinding.contentLayout.visibility = View.VISIBLE
            // The "all" entry goes at the head of typeList with id 0, the same value onClick
            // delivers when no type is selected.
            typeList.add(0, PairInfo(0, "全部", true))
            typeAdapter = PairInfoAdapter(typeList).apply {
                setOnItemClickListener(this@PracticeSelectDialog)
            }
            viewBinding.secondaryList.apply {
                layoutManager = GridLayoutManager(this.context, 3)
                adapter = typeAdapter
                isNestedScrollingEnabled = false
            }
        } else {
            viewBinding.contentLayout.visibility = View.GONE
        }

        // Count selection is reset to the first item each time the lists are set up.
        countList.forEachIndexed { index, item ->
            item.isSelected = index == 0
        }
        countAdapter = PairSelectAdapter(countList).also {
            viewBinding.primaryList.apply {
                layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
                adapter = it
                isNestedScrollingEnabled = false
            }
            // Count taps arrive through onItemChildClick, while type taps arrive through
            // onItemClick.
            it.setOnItemChildClickListener(this)
        }
    }


    private fun initViews() {
        // Both views route to onClick, which tells them apart by view id.
        viewBinding.icon.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
        viewBinding.subtitleText.text = title
    }

    /**
     * Both initViews and setupRecyclers read fields filled by setData, so setData must run before
     * the view is created. Recreated by the system, the dialog gets no setData again, so it closes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::title.isInitialized) {
            dismiss()
            return
        }
        initViews()
        setupRecyclers()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        Logger.log("onItemClick() called with: position = $position")
        if (adapter is PairInfoAdapter) {
            // Every item is flagged false except the tapped position, so exactly one type stays
            // selected. notifyDataSetChanged then redraws every row.
            adapter.data.forEachIndexed { index, item ->
                item.isSelected = position == index
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        Logger.log("onItemChildClick() called with: adapter = $adapter, view = $view, position = $position")
        if (adapter is PairSelectAdapter) {
            // This is the same single-selection rule as for types, applied to the count list.
            adapter.data.forEachIndexed { index, item ->
                item.isSelected = position == index
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false, and the binding is kept for initViews and
        // setupRecyclers.
        viewBinding = LinearRecyclerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            ResourceIds.icon ->
                dismiss()
            ResourceIds.titleText -> {
                // Only the first selected item in each list is used, and its Long id is narrowed
                // to Int.
                val typeSelected = typeList.filter {
                    it.isSelected
                }
                val counts = countList.filter {
                    it.isSelected
                }
                // For example, type id 3 with count 40 gives onDeliver(3, 40), and no selected
                // type with count 40 gives onDeliver(0, 40). If no count is selected, nothing is
                // delivered. The dialog is not dismissed here in either case.
                if (typeSelected.isNotEmpty() && counts.isNotEmpty()) {
                    deliverListener.onDeliver(typeSelected[0].id.toInt(), counts[0].id.toInt())
                } else if (typeSelected.isEmpty() && counts.isNotEmpty()) {
                    deliverListener.onDeliver(0, counts[0].id.toInt())
                }
            }
        }
    }

    /**
     * The base dialog is anchored to the bottom edge of the screen.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The callback receives the chosen type id, which is 0 when no type is picked, and the
     * question count.
     */
    interface DeliverListener {
        fun onDeliver(typeId: Int, count: Int)
    }
}
