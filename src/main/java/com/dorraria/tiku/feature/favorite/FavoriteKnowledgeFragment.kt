/*
 * Shows the user's favourited knowledge items, either for one subject passed in at construction
 * (focus mode) or for a subject picked from a three-level tier tree. loadTiers is the entry point:
 * with a param it loads that item's list directly; otherwise it fetches the tiers, preselects the
 * first entry on each level, and loads that leaf's list. Choosing a leaf in the tree rebuilds
 * param, closes the tree and reloads the list. The activity-scoped view model is shared with
 * sibling pages, and its unFavoriteResult value switches the list's select mode for deletion.
 * reloadOnEmpty and selectedKnowledgeId together make onResume reload after returning from the
 * knowledge page.
 */
package com.dorraria.tiku.feature.favorite

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valdenix.exercise.api.ExerciseService.ExerciseListRequestBody
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.extension.setStateViews
import com.dorraria.comm.extension.setEmptyTip
import com.dorraria.comm.extension.setRetryListener
import com.dorraria.comm.extension.showConfirmDialog
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.LinearSpacingDecoration
import com.dorraria.tiku.R
import com.kennyc.view.MultiStateView

class FavoriteKnowledgeFragment() : BaseFragment(R.layout.fragment_favorite_subject) {
    /**
     * Stores the param in arguments rather than a field, so it survives when the system recreates
     * the fragment through the no-arg constructor; onCreate reads it back.
     */
    constructor(param: ExerciseListRequestBody?) : this() {
        arguments = bundleOf("param" to param)
    }

    /**
     * Null means browse the tier tree. It is replaced whenever a tier path is chosen, and is
     * forwarded to the knowledge page.
     */
    private var param: ExerciseListRequestBody? = null

    private lateinit var lineView: View
    private lateinit var tierTreeLayout: View
    private lateinit var coverView: View
    private lateinit var deleteView: View
    private lateinit var firstTierList: RecyclerView
    private lateinit var secondTierList: RecyclerView
    private lateinit var thirdTierList: RecyclerView
    private lateinit var knowledgeList: RecyclerView
    private lateinit var stateLayout: MultiStateView
    private lateinit var crumbsText: TextView

    private val viewModel: FavoriteViewModel by activityViewModels()

    /**
     * Fixed in onViewCreated from whether a param was supplied; in focus mode the crumbs cannot
     * open the tree.
     */
    private var focusMode = false
    /**
     * Zero means no list has been requested yet, so onResume has nothing to reload.
     */
    private var selectedKnowledgeId: Long = 0
    // Set when leaving for the knowledge page, so the list is refreshed on return
    private var reloadOnEmpty = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        param = arguments?.getParcelable("param")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        focusMode = param != null
        stateLayout = view.findViewById<MultiStateView>(R.id.stateLayout).apply {
            setStateViews()
            setEmptyTip("暂无收藏任何内容\n快去学习吧")
            setRetryListener(::onStateRetryClick)
        }
        lineView = view.findViewById(R.id.line)
        tierTreeLayout = view.findViewById(R.id.tierTree)
        coverView = view.findViewById<View>(R.id.cover).apply {
            setOnClickListener(::onCoverClick)
        }
        deleteView = view.findViewById<TextView>(R.id.delete).apply {
            setOnClickListener(::onDeleteClick)
        }
        crumbsText = view.findViewById<TextView>(R.id.crumbsText).apply {
            text = "当前学科：${param?.itemName ?: ""}"
            // In focus mode the crumb shows no expand indicator, matching onCrumbsClick ignoring
            // taps.
            if (param != null) setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            setOnClickListener(::onCrumbsClick)
        }
        bindViews(view)
        // The delete button and per-item selection follow this shared flag.
        viewModel.unFavoriteResult.observe(viewLifecycleOwner, ::onDeleteModeChanged)
        loadTiers()
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnEmpty && selectedKnowledgeId != 0L) {
            loadKnowledge(selectedKnowledgeId)
        }
    }

    private fun loadKnowledge(knowledgeId: Long) {
        selectedKnowledgeId = knowledgeId
        viewModel.fetchFavoriteKnowledgeList(knowledgeId)
            .observe(viewLifecycleOwner, ::handleKnowledgeResult)
    }

    /**
     * Results other than success or error, such as loading, are ignored, and the state view is
     * left as it is.
     */
    private fun handleKnowledgeResult(result: Result<List<Knowledge>>) {
        when (result) {
            is Result.SuccessResult -> {
                val data = result.data
                // On return from the knowledge page in browse mode, an empty list means the
                // current leaf has nothing left. Param is cleared so loadTiers refetches the tree
                // and preselects a path that still has favourites. In focus mode the empty state
                // is shown instead.
                if (data.isNullOrEmpty() && reloadOnEmpty && !focusMode) {
                    param = null
                    loadTiers()
                } else {
                    renderKnowledgeList(data ?: listOf())
                }
                // Cleared after any success so that later loads never reset the tree.
                reloadOnEmpty = false
            }
            is Result.ErrorResult -> stateLayout.setViewState(MultiStateView.ViewState.ERROR)
            else -> Unit
        }
    }

    private fun renderKnowledgeList(list: List<Knowledge>) {
        // Page 1 offers the select menu only while it lists something.
        viewModel.setSelected(1, list.isNotEmpty())
        if (list.isEmpty()) {
            stateLayout.setViewState(MultiStateView.ViewState.EMPTY)
        } else {
            stateLayout.setViewState(MultiStateView.ViewState.CONTENT)
            // The adapter gets a mutable copy. Its selection callback refreshes the delete button,
            // and its click callback opens the knowledge page with the tapped index and the whole
            // list.
            knowledgeList.adapter = KnowledgeAdapter(list.toMutableList(), ::updateDeleteViewEnabled) { knowledgeList, index ->
                reloadOnEmpty = true
                ARouter.getInstance()
                    .build("/app/knowledge")
                    .withInt("index", index)
                    .withParcelable("param", param)
                    .withParcelableArrayList("knowledge_list", ArrayList(knowledgeList))
                    .navigation()
            }
        }
    }

    private fun renderTierTree(tiers: List<TierItem>) {
        // Falls back to black when the fragment has no context.
        val highlightColor = context?.getColorRes(R.color.common_aid_text) ?: Color.BLACK
        firstTierList.adapter = TierAdapter(tiers, selectedBackgroundColor = Color.parseColor("#F7F8FB")) { tier1 ->
            thirdTierList.adapter = null
            secondTierList.adapter = TierAdapter(tier1.child, highlightColor, Color.WHITE) { tier2 ->
                if (tier2.child.isEmpty()) {
                    toggleTierTree(true)
                    crumbsText.text = "${tier1.name}>${tier2.name}"
                    param = ExerciseListRequestBody(tier1.id, tier1.name, tier2.id, tier2.name, 0, "")
                    loadKnowledge(tier2.id)
                } else {
                    thirdTierList.adapter = TierAdapter(tier2.child, highlightColor) { tier3 ->
                        toggleTierTree(true)
                        crumbsText.text = "${tier1.name}>${tier2.name}>${tier3.name}"
                        param = ExerciseListRequestBody(
                            tier1.id,
                            tier1.name,
                            tier2.id,
                            tier2.name,
                            tier3.id,
                            tier3.name
                        )
                        loadKnowledge(tier3.id)
                    }
                }
            }
        }
    }

    private fun bindViews(view: View) {
        firstTierList = view.findViewById(R.id.firstTierList)
        secondTierList = view.findViewById(R.id.secondTierList)
        thirdTierList = view.findViewById(R.id.thirdTierList)
        knowledgeList = view.findViewById<RecyclerView>(R.id.knowledgeList).apply {
            addItemDecoration(LinearSpacingDecoration(12.dpToPx().toInt(), false))
        }
    }

    private fun updateDeleteViewEnabled() {
        // Returns silently before any list has been rendered.
        val adapter = knowledgeList.adapter as? KnowledgeAdapter ?: return
        deleteView.isEnabled = adapter.getSelectedItems().isNotEmpty()
    }

    private fun onStateRetryClick(view: View) {
        loadTiers()
    }

    private fun onCoverClick(view: View) {
        toggleTierTree()
    }

    private fun onDeleteClick(view: View) {
        activity?.showConfirmDialog("是否移除收藏夹?") { deleteSelectedKnowledge() }
    }

    private fun onCrumbsClick(view: View) {
        // The comparison with false also blocks the toggle while the flag has never been set
        // (null). The tree therefore opens only in browse mode and outside delete mode.
        if (!focusMode && viewModel.unFavoriteResult.value == false) {
            toggleTierTree()
            // Reads visibility after the toggle, so the arrow reflects the new state.
            val drawable = if (tierTreeLayout.visibility == View.VISIBLE) {
                R.drawable.ic_indicator_expanded
            } else {
                R.drawable.ic_indicator_collapsed
            }
            crumbsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        }
    }

    private fun onDeleteModeChanged(deleteMode: Boolean) {
        // Returns before any list exists, so a mode change that arrives earlier is not applied to
        // a list rendered later.
        val adapter = knowledgeList.adapter ?: return
        (adapter as KnowledgeAdapter).setSelectMode(deleteMode)
        deleteView.visibility = if (deleteMode) View.VISIBLE else View.GONE
    }

    private fun loadTiers() {
        stateLayout.setViewState(MultiStateView.ViewState.LOADING)
        // A local copy lets the smart cast to non-null work on the mutable property.
        val param = param
        if (param == null) {
            viewModel.fetchFavoriteKnowledgeTiers().observe(viewLifecycleOwner, ::onTiersLoaded)
        } else {
            loadKnowledge(param.itemId)
        }
    }

    /**
     * Param must be built before loadKnowledge, because the knowledge page receives it from the
     * list's click handler. With an empty tier list the crumbs are blank, every id is 0, and
     * loadKnowledge is called with -1.
     */
    private fun onTiersLoaded(tiers: List<TierItem>) {
        crumbsText.text = buildCrumbText(tiers)
        this.param = buildRequestBody(tiers)
        val knowledgeId = getLeafId(tiers)
        loadKnowledge(knowledgeId)
        renderTierTree(tiers)
    }

    private fun buildCrumbText(tiers: List<TierItem>): String {
        return collectSelectedPath(tiers).joinToString(separator = ">") { it.name }
    }

    private fun buildRequestBody(tiers: List<TierItem>): ExerciseListRequestBody {
        val list = collectSelectedPath(tiers)
        // Levels missing from the default path are padded. For example, a first tier whose only
        // child has no children yields a third level of id 0 with an empty name.
        val tier1 = list.getOrNull(0) ?: TierItem(0, "")
        val tier2 = list.getOrNull(1) ?: TierItem(0, "")
        val tier3 = list.getOrNull(2) ?: TierItem(0, "")
        return ExerciseListRequestBody(
            tier1.id,
            tier1.name,
            tier2.id,
            tier2.name,
            tier3.id,
            tier3.name
        )
    }

    private fun getLeafId(tiers: List<TierItem>): Long {
        // -1 when there is no tier at all.
        return collectSelectedPath(tiers).lastOrNull()?.id ?: -1
    }

    // Default selection: the first entry on each of up to three tier levels
    private fun collectSelectedPath(tiers: List<TierItem>): List<TierItem> {
        val result = mutableListOf<TierItem>()
        tiers.getOrNull(0)?.let { tier1 ->
            result.add(tier1)
            tier1.child.getOrNull(0)?.let { tier2 ->
                result.add(tier2)
                tier2.child.getOrNull(0)?.let { tier3 ->
                    result.add(tier3)
                }
            }
        }
        return result
    }

    private fun toggleTierTree(forceClose: Boolean = false) {
        val isVisible = tierTreeLayout.visibility == View.VISIBLE
        // Shown only when currently hidden and not forced. Hidden and forced stays hidden, and
        // visible always becomes hidden.
        val isShow = if (!isVisible && !forceClose) true else false
        tierTreeLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        coverView.visibility = if (isShow) View.VISIBLE else View.GONE
        // Tracing all three cases, the line ends up visible exactly when the tree is shown: hidden
        // and forced gives GONE, visible gives GONE, and hidden and unforced gives VISIBLE.
        lineView.visibility = if (!isVisible && forceClose) View.GONE else {
            if (isVisible) View.GONE else View.VISIBLE
        }
    }

    private fun deleteSelectedKnowledge() {
        // The loading indicator is dismissed in onDeleteResult once the request reports back.
        showDefaultLoading()
        (knowledgeList.adapter as? KnowledgeAdapter)?.let { adapter ->
            adapter.getSelectedItems().let {
                // Sends every item currently checked in the adapter.
                viewModel.unFavoriteKnowledgeList(it)
                    .observe(viewLifecycleOwner) { success -> onDeleteResult(adapter, success) }
            }
        }
    }

    private fun onDeleteResult(adapter: KnowledgeAdapter, success: Boolean) {
        dismissLoading()
        if (success) {
            ToastUtils.showToast("已成功删除")
            // The adapter is updated only on success; after a failure its items and selection are
            // left untouched.
            adapter.addSelectedItems()
        } else {
            ToastUtils.showToast("网络链接异常，请稍后再试")
        }
    }
}
