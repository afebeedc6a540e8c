/*
 * Bottom-sheet dialog for picking exactly one subject from a three-column grid. setData must be
 * called before the view is created; it stores the list and the id of the current subject, and
 * setupList marks the matching item. Tapping an unselected item moves the mark to it. The confirm
 * button reports the marked item to the listener only when its id differs from the one passed in.
 */
package com.valdenix.exercise.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valdenix.exercise.bean.PairSubjectInfo
import com.valdenix.exercise.bean.SelectListInfo
import com.dorraria.comm.base.BaseDialogFragment
import com.dorraria.comm.util.Logger
import app.res.ResourceIds
import app.binding.MaxRecyclerBinding

class SubjectSingleSelectDialog : BaseDialogFragment(), OnItemClickListener, View.OnClickListener {

    private lateinit var viewBinding: MaxRecyclerBinding
    private lateinit var list: MutableList<PairSubjectInfo>
    private var selectedId: Long = 0L
    private var listener: PairSubjectsCallback? = null

    override fun getGravity(): Int = android.view.Gravity.BOTTOM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = MaxRecyclerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the dialog gets neither setData nor its listeners again, so it closes.
        if (!::list.isInitialized) {
            dismiss()
            return
        }
        setupClickListeners()
        setupList()
    }

    fun setListener(listener: PairSubjectsCallback) {
        this.listener = listener
    }

    fun setData(selectListInfo: SelectListInfo, id: Long, subTitle: Long?, title: String?) {
        // evaluated but not used
        subTitle ?: 0L
        list = selectListInfo.list ?: arrayListOf()
        // Only compared by id; if it matches no item, nothing starts marked and confirm has no
        // effect until a pick is made.
        selectedId = id
    }

    private fun setupList() {
        // An empty list leaves the grid without an adapter.
        if (list.isEmpty()) return
        list.forEachIndexed { index, pairInfo ->
            pairInfo.isSelected = pairInfo.subjectId == selectedId
        }
        val adapter = PairSubjectAdapter(list)
        adapter.setOnItemClickListener(this)
        viewBinding.listView.apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
            isNestedScrollingEnabled = false
        }
    }

    private fun setupClickListeners() {
        viewBinding.icon.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            ResourceIds.icon -> {
                dismiss()
            }
            ResourceIds.titleText -> {
                val selectList : MutableList<PairSubjectInfo> = ArrayList()
                list.forEachIndexed { index, pairInfo ->
                    if (pairInfo.isSelected) selectList.add(pairInfo)
                }
                // With nothing marked the click is ignored and the dialog stays open.
                if (selectList.isEmpty()) return
                val item = selectList[0]
                // Confirming the subject that was already current closes the dialog without a
                // callback.
                if(selectedId != item.subjectId) listener?.onPairSubjectsLoaded(arrayListOf(selectList[0]))
                dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Logger.log("onItemClick() called with: position = $position")
        val pairInfo = adapter.getItem(position) as PairSubjectInfo
        // Tapping the marked item does nothing, so once any item is marked exactly one stays
        // marked.
        if (pairInfo.isSelected) return
        // The position is used as an index into list, which is the adapter's data, so the flags
        // and the rows line up.
        list.forEachIndexed { index, pInfo ->
            pInfo.isSelected = index == position
        }
        // A full refresh is used because the old mark can be anywhere in the grid.
        adapter.notifyDataSetChanged()
    }
}
