/*
 * Bottom-sheet dialog for picking several subjects: an upper grid shows the current picks, and a
 * lower grid shows every available subject, each marked selected when its subjectId is among the
 * picks. The caller must call setData, and may call setListener, before the view is created.
 * onViewCreated then wires the clicks, builds both adapters and, for a logged-in user, asks
 * ExerciseMainViewModel for saved picks, which replace the initial ones. Clicks in either grid
 * keep the two lists in step by subjectId. Confirming reports the upper list only when it differs
 * from the selection at open.
 */
package com.valdenix.exercise.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valdenix.exercise.bean.PairSubjectInfo
import com.valdenix.exercise.bean.SelectListInfo
import com.dorraria.comm.ThemeIds
import com.dorraria.comm.base.BaseDialogFragment
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.DimenUtil
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.UserManager
import app.res.ResourceIds
import app.binding.DualRecyclerBinding

class SubjectMultiSelectDialog : BaseDialogFragment(), OnItemClickListener, View.OnClickListener {

    private lateinit var viewBinding: DualRecyclerBinding
    private lateinit var selectTypeAdapter: PairSubjectAdapter
    private lateinit var totalTypeAdapter: PairSubjectAdapter
    private lateinit var totalList: MutableList<PairSubjectInfo>
    private lateinit var defaultList: MutableList<PairSubjectInfo>
    private lateinit var selectList: MutableList<PairSubjectInfo>
    private lateinit var subTitle: String
    /**
     * Passed to fetchSubjectSelected; setData stores 0 when the caller gives null.
     */
    private var subjectId: Long = 0L
    /**
     * Null until setListener is called; reports go through a safe call, so without a listener
     * confirming just closes.
     */
    private var listener: PairSubjectsCallback? = null

    private val viewModel: ExerciseMainViewModel by lazy {
        ViewModelProvider(this).get(ExerciseMainViewModel::class.java)
    }

    override fun getGravity(): Int = android.view.Gravity.BOTTOM

    override fun getWindowAnimStyle(): Int = ThemeIds.themeTransparent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DualRecyclerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated by the system, the dialog gets neither setData nor its listeners again, so it closes.
        if (!::subTitle.isInitialized) {
            dismiss()
            return
        }
        // bindViews and setupAdapters must run before requestData, because a result calls
        // refreshSelection, which reads both lateinit adapters and titleText.
        bindViews()
        setupAdapters()
        // Without a logged-in user no request is made, and the grids show only what setData
        // supplied.
        if (UserManager.getInstance().isLoggedIn()) {
            requestData()
        }
    }

    fun setListener(listener: PairSubjectsCallback) {
        this.listener = listener
    }

    fun setData(selectListInfo: SelectListInfo, list: MutableList<PairSubjectInfo>?, subId: Long?, subTitle: String?) {
        subjectId = subId ?: 0L
        this.subTitle = selectListInfo.title
        // A missing list becomes empty, which leaves the lower grid blank with nothing to pick.
        totalList = selectListInfo.list ?: arrayListOf()
        // The copy keeps the selection as it was on open, while selectList is a separate copy of
        // the caller's list and is edited in place by the upper adapter. Comparing the two on
        // confirm tells whether anything changed.
        defaultList = list?.toMutableList() ?: arrayListOf()
        selectList = list?.toMutableList() ?: arrayListOf()
        Logger.log("setData() called with: totalList = ${totalList.size}, defaultList = ${defaultList.size}")
    }

    private fun setupAdapters() {
        // Items passed in as current picks are marked selected so that the upper grid renders them
        // highlighted.
        selectList.forEach {
            it.isSelected = true
        }
        selectTypeAdapter = PairSubjectAdapter(selectList)
        selectTypeAdapter.setOnItemClickListener(this)
        // A blank full-width header, 54dp tall (-1 is MATCH_PARENT), sits above the first row of
        // the upper grid.
        val header = View(getContext())
        val height = DimenUtil.dp(header.context, 54f)
        header.layoutParams = ViewGroup.LayoutParams(-1, height)
        selectTypeAdapter.addHeaderView(header)
        viewBinding.primaryList.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = selectTypeAdapter
        }
        totalTypeAdapter = PairSubjectAdapter(totalList)
        totalTypeAdapter.setOnItemClickListener(this)
        viewBinding.secondaryList.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = totalTypeAdapter
        }
        // Marks the lower grid from the upper list and sets the confirm button's enabled state for
        // the first render.
        refreshSelection()
    }

    private fun bindViews() {
        viewBinding.icon.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
        viewBinding.subtitleText.text = subTitle
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // The icon closes the dialog without reporting anything.
            ResourceIds.icon -> {
                dismiss()
            }
            ResourceIds.titleText -> {
                Logger.log("onClick() called with: defaultList = $defaultList")
                // Every baseline item is marked selected before the comparison, matching the flag
                // that every item in the upper list carries; the outcome then depends on how
                // PairSubjectInfo defines equality.
                defaultList.forEach {
                    it.isSelected = true
                }
                Logger.log("onClick() called with: selectList = $selectList")
                val equals = defaultList == selectList
                Logger.log("onClick() called with: isEquals = $equals")
                if(!equals) {
                    // Sends the upper adapter's data, which is selectList itself, so the listener
                    // receives the edited picks in their current order.
                    listener?.onPairSubjectsLoaded(selectTypeAdapter.data)
                }
                // dismissAllowingStateLoss lets the close go through even if the host's state has
                // already been saved.
                dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    private fun refreshSelection() {
        totalList.forEachIndexed { index, pairInfo ->
            pairInfo.isSelected = containsSubject(pairInfo, selectTypeAdapter.data)
        }
        selectTypeAdapter.notifyDataSetChanged()
        totalTypeAdapter.notifyDataSetChanged()
        // Confirm is enabled only while at least one subject is picked.
        viewBinding.titleText.isEnabled = selectTypeAdapter.data.size > 0
    }

    /**
     * Linear scan by subjectId, so refreshSelection costs the lower list's size times the upper
     * list's size.
     */
    private fun containsSubject(pair: PairSubjectInfo, subjects: List<PairSubjectInfo>): Boolean {
        subjects.forEach {
            if (pair.subjectId == it.subjectId) return true
        }
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Logger.log("onItemClick() called with: position = $position")
        // Each bounds check uses the clicked adapter's own list, so a position outside it is
        // ignored.
        if(adapter == selectTypeAdapter && position >= 0 && position <= selectTypeAdapter.data.lastIndex) {
            val clickSubject = adapter.getItem(position) as PairSubjectInfo
            adapter.remove(position)
            // Every lower item with the removed subjectId is unmarked and redrawn, not only the
            // first.
            totalList.forEachIndexed { index, pairInfo ->
                if (pairInfo.subjectId == clickSubject.subjectId) {
                    pairInfo.isSelected = false
                    totalTypeAdapter.notifyItemChanged(index)
                }
            }
        } else if(adapter == totalTypeAdapter && position >= 0 && position <= totalList.lastIndex) {
            val clickSubject = adapter.getItem(position) as PairSubjectInfo
            // A lower click toggles: a subject that is already picked is taken out of the upper
            // grid, and a new one is appended to it.
            if (clickSubject.isSelected) {
                var index = -1
                // There is no early exit, so if the id appears twice the last match is removed; -1
                // means it was not in the upper list, and only the flag is cleared.
                selectTypeAdapter.data.forEachIndexed { index2, pairInfo ->
                    if(pairInfo.subjectId == clickSubject.subjectId) index = index2
                }
                if(index > -1) {
                    selectTypeAdapter.remove(index)
                    Logger.log("onItemClick() called with: pos = $index, select size = ${selectTypeAdapter.data.size}")
                }
                clickSubject.isSelected = false
                adapter.notifyItemChanged(position)
            } else {
                clickSubject.isSelected = true
                // The same object from totalList is appended, so the upper grid and the lower grid
                // share one instance of that subject.
                selectTypeAdapter.addData(clickSubject)
                adapter.notifyItemChanged(position)
                Logger.log("onItemClick() called with: selected = ${totalList[position].isSelected}, position = $position")
            }
        }
        // Re-run after every click because both branches can change the size of the upper list.
        viewBinding.titleText.isEnabled = selectTypeAdapter.data.size > 0
    }

    private fun requestData() {
        // Observed with the view's lifecycle owner, so results stop arriving once the view is
        // destroyed.
        viewModel.fetchSubjectSelected(subjectId).observe(getViewLifecycleOwner()) {
            onRequestResult(this, it)
        }
    }

    private fun onRequestResult(dialog: SubjectMultiSelectDialog, result: Result<List<PairSubjectInfo>>) {
        Logger.log("requestData() called $result")
        when(result) {
            is Result.SuccessResult -> {
                // A success whose data is not a MutableList is dropped by the safe cast.
                val list = result.data as? MutableList<PairSubjectInfo> ?: return
                // An empty result keeps the picks from setData; a non-empty one becomes both the
                // new baseline and the current picks, holding the same objects in the same order,
                // so confirming straight away reports nothing.
                if(list.isNotEmpty()) {
                    list.forEach {
                        it.isSelected = true
                    }
                    dialog.defaultList.clear()
                    dialog.defaultList.addAll(list)
                    // selectList is cleared and refilled in place rather than replaced, because
                    // the upper adapter holds that same list.
                    dialog.selectList.clear()
                    dialog.selectList.addAll(list)
                    dialog.refreshSelection()
                }
            }
            is Result.ErrorResult -> {}
            else -> {}
        }

    }
}
