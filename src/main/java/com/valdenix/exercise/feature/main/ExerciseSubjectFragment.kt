/*
 * Shows the exercise subjects for the request body passed in the fragment arguments, loading them
 * through the view model and rendering them as a list or as an empty/error view with retry.
 * Arguments are read in onViewCreated, and each result either rebuilds the adapter or inflates the
 * default view. Taps on templates 10003 and 10004 set pendingReport. A later PracticeReportEvent
 * copies that flag into needRefresh, and onResume consumes it by reloading once.
 */
package com.valdenix.exercise.feature.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ProgressRecyclerBinding
import app.model.query.PracticeReportEvent
import com.valdenix.exercise.api.ExerciseService.ExerciseListRequestBody
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.ExerciseSubjectInfo
import com.valdenix.exercise.bean.JumpScheme
import com.valdenix.exercise.bean.PairQuestionTypeInfo
import com.valdenix.exercise.bean.SubjectItemInfo
import com.valdenix.exercise.bean.SubjectItemWrapper
import com.valdenix.exercise.feature.practice.PracticeActivity
import com.valdenix.exercise.feature.practice.PracticeSelectDialog
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.DimenUtil
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.view.DataLoadDefaultView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExerciseSubjectFragment : BaseFragment() {

    companion object {

        /**
         * The body is stored under the key "pobj", the same key onViewCreated reads back.
         */
        fun newInstance(info: ExerciseListRequestBody) =
            ExerciseSubjectFragment().apply {
                setArguments(Bundle().apply {
                    putParcelable("pobj", info)
                })
            }
    }

    private lateinit var viewBinding: ProgressRecyclerBinding

    private var defaultView: DataLoadDefaultView? = null

    private lateinit var paramInfo: ExerciseListRequestBody
    /**
     * Cleared and refilled on each successful load, pairing every subject with its type.
     */
    private val subjectItems = mutableListOf<SubjectItemWrapper>()

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ExerciseMainViewModel::class.java) }


    private fun showSubjects(exerciseTypeList: List<ExerciseSubjectInfo>) {
        defaultView?.visibility = View.GONE
        subjectItems.clear()

        exerciseTypeList.forEach {
            subjectItems.add(SubjectItemWrapper(it.type, it))
        }

        // Each load builds a new layout manager and adapter rather than updating the old ones, so
        // the blank 30dp header is added only once per adapter.
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        val subjectAdapter = SubjectMultiItemAdapter(subjectItems)
        viewBinding.recyclerView.adapter = subjectAdapter
        val header = View(getContext())
        val height = DimenUtil.dpToPx(header.context, 30F)
        header.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        subjectAdapter.addHeaderView(header)
        subjectAdapter.setListener(object : SubjectMultiItemAdapter.OnSubjectActionListener {
            override fun onJump(templateId: Int, scheme: JumpScheme?) {
                // Rapid repeat taps are dropped before any navigation happens.
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                Logger.d("onLoadMoreClick() called with: templateId = $templateId, schema = $scheme")
                // A null scheme makes the tap do nothing.
                scheme?.run {
                    ExerciseJumpHelper.jump(scheme, paramInfo)
                }
            }


            override fun onSubjectItemClick(templateId: Int, info: SubjectItemInfo?) {
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                val schema = info?.jumpScheme
                // A null item or a null scheme makes the tap do nothing.
                schema?.run {
                    //这两类模板跳转后，收到练习报告事件时需要刷新列表
                    if (templateId == 10004
                        || templateId == 10003
                    ) {
                        // Set before any early return, so the dialog path and the login path also
                        // count as a pending refresh.
                        pendingReport = true
                        val ext = param
                        ext?.run {
                            //用条目标题覆盖跳转参数中的标题
                            ext.title = info!!.title
                            // Only when the scheme carries a param: template 10004 aimed at
                            // "exerciseDetail" opens the selection dialog instead of the generic
                            // jump, and the return below skips the jump at the end.
                            if (templateId == 10004 && jumpPage == "exerciseDetail") {
                                if (UserManager.getInstance().isLoggedIn()) {
                                    showPracticeSelectDialog(
                                        info.title,
                                        info.typeList,
                                        ext.id,
                                        ext.name
                                    )
                                } else {
                                    // A user who is not logged in is sent to login, and no jump
                                    // happens.
                                    UserManager.getInstance().navigateToLogin()
                                }
                                return
                            }
                        }
                    }
                    // Every other case uses the generic jump with this fragment's request body.
                    ExerciseJumpHelper.jump(this, paramInfo)
                }
            }

        })

    }

    /**
     * 专项练习选择弹窗
     */
    private fun showPracticeSelectDialog(
        title: String,
        typeList: List<PairQuestionTypeInfo>,
        id: Long,
        name: String
    ) {
        // The dialog is added with commitAllowingStateLoss, so it can still be shown after the
        // activity has saved its state. Choosing an entry starts practice first and then dismisses
        // the dialog.
        val dialog = PracticeSelectDialog()
        dialog.setData(typeList, title, object : PracticeSelectDialog.DeliverListener {
            // currIndex becomes questionType and nums becomes questionCount in the request body.
            override fun onDeliver(currIndex: Int, nums: Int) {
                startPracticeActivity(id, name, currIndex, nums)
                dialog.dismissAllowingStateLoss()
            }
        })
        val manager = requireActivity().getSupportFragmentManager()
        val transaction = manager.beginTransaction()
        transaction.add(dialog, "select")
        transaction.commitAllowingStateLoss()
    }

    /**
     * Set by onPracticeReportEvent and cleared by onResume after it triggers a reload.
     */
    private var needRefresh = false

    private fun startPracticeActivity(
        id: Long,
        title: String,
        currIndex: Int,
        nums: Int
    ) {
        // Copies six fields from paramInfo. The id and the display name come from the jump param,
        // and the name is passed as the title.
        val body = ExerciseDetailRequestBody(
            this.paramInfo.type,
            this.paramInfo.typeName,
            this.paramInfo.subjectId,
            this.paramInfo.subjectName,
            this.paramInfo.itemId,
            this.paramInfo.itemName,
            2,
            id,
            title,
            questionCount = nums,
            questionType = currIndex,
        )
        // Started from the application context rather than from the hosting activity.
        PracticeActivity.start(ContextUtils.getAppContext(), body)
    }

    /**
     * Stays true once any 10003 or 10004 item has been tapped.
     */
    private var pendingReport = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "pobj" argument the method returns early and no load starts.
        paramInfo = getArguments()?.getParcelable("pobj") ?: return
        loadSubjects()
    }

    private fun loadSubjects() {
        // The observation is tied to the view lifecycle, so updates stop once the view is
        // destroyed. Every retry and every refresh calls this method again.
        viewModel.fetchExerciseSubjectData(paramInfo)
            .observe(getViewLifecycleOwner()) {
                onSubjectsLoaded(it)
            }
    }

    private fun onSubjectsLoaded(result: Result<List<ExerciseSubjectInfo>>) {
        // The progress bar and the loading state are cleared on both success and error.
        viewBinding.progressBar.visibility = View.GONE
        dismissLoading()
        if (result is Result.SuccessResult<*>) {
            // A null or empty list shows the default view with no message.
            val pbs = result.data as List<ExerciseSubjectInfo>?
            if (pbs.isNullOrEmpty()) {
                showDefaultView2(null)
            } else {
                showSubjects(pbs)
            }
        } else if (result is Result.ErrorResult) {
            showDefaultView2(result.message)
        }
    }

    private fun showDefaultView2(errorMessage: String?) {
        try {
            // A ViewStub can be inflated only once. A later call throws, and the catch below keeps
            // the default view from the first inflation.
            defaultView = viewBinding.emptyStub.inflate() as DataLoadDefaultView
        } catch (e: Exception) {
            Logger.e("showDefaultView() called with: e = $e")
        }

        defaultView?.visibility = View.VISIBLE
        // Retry shows the loading state and runs the same load path again.
        defaultView?.showError(errorMessage) {
            showDefaultLoading()
            loadSubjects()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // gone. They only set a flag, which is acted on in onResume.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ProgressRecyclerBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onPracticeReportEvent(event: PracticeReportEvent) {
        Logger.d("onPracticeReportEvent() called with: event = $event")
        // The refresh flag is set only when a tracked template was tapped earlier.
        needRefresh = pendingReport
    }

    override fun onResume() {
        super.onResume()
        // Reloads at most once per event, then clears the flag.
        if (needRefresh) {
            loadSubjects()
            needRefresh = false
        }
    }

}
