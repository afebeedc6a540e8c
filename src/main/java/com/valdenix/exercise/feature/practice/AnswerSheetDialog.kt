/*
 * Bottom-sheet answer card for a practice session. It lists the host PracticeActivity's questions,
 * grouped by toAnswerSheetItems, and tapping one moves the host to that question. Submitting
 * checks for unanswered items, keeps questions by status and uploads them through
 * PracticeViewModel, using the paper or the non-paper call. On success it posts a
 * PracticeReportEvent, opens PracticeReportActivity and finishes the host. setParamInfo must be
 * called before the view is created, because setupViews and every submit path read paramInfo.
 */
package com.valdenix.exercise.feature.practice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ResourceIds
import app.binding.RecyclerListBinding
import app.model.query.PracticeReportEvent
import com.valdenix.exercise.api.ExerciseService
import com.valdenix.exercise.bean.ExerciseDetailRequestBody
import com.valdenix.exercise.bean.isMode01
import com.valdenix.exercise.bean.isPaper
import com.valdenix.exercise.bean.toAnswerSheetItems
import com.valdenix.exercise.bean.PracticeInfo
import com.valdenix.exercise.bean.ZtReportInfo
import com.dorraria.comm.base.BaseDialogFragment
import com.dorraria.comm.base.MessageDialog
import com.dorraria.comm.httpclient.HttpResponses
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class AnswerSheetDialog : BaseDialogFragment(), View.OnClickListener {

    private lateinit var viewBinding: RecyclerListBinding
    /**
     * Lateinit with no default, so reading it before setParamInfo throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var paramInfo: ExerciseDetailRequestBody
    private val viewModel: PracticeViewModel by lazy { ViewModelProvider(this)[PracticeViewModel::class.java] }
    /**
     * Null when the fragment is detached or hosted by another activity type. Every read logs the
     * result, so it also logs on each access through selectedItems.
     */
    private val hostActivity: PracticeActivity?
        get() = (activity as? PracticeActivity).also { Logger.d("getHostActivity() called $it") }
    /**
     * Read again on every access; nothing is cached here. With no host it yields a new empty list,
     * so status changes made to it are lost and a submit would send no answers.
     */
    private val selectedItems: ArrayList<PracticeInfo>
        get() = hostActivity?.practiceList ?: arrayListOf()

    private fun openReport(info: ZtReportInfo?) {
        postSubmitEvent()
        // Captured before dismiss, because after dismissal the fragment may no longer be
        // attached and hostActivity would return null, leaving the practice screen open.
        val activity = hostActivity
        // Sets status 1 on every question in the host's list before that list goes to the report
        // screen.
        selectedItems.forEach {
            it.status = 1
        }
        // Runs before dismiss, so hostActivity can still resolve the elapsed time; it falls back
        // to 0 when no host is attached.
        PracticeReportActivity.start(
            ContextUtils.getAppContext(),
            paramInfo,
            selectedItems,
            hostActivity?.time ?: 0,
            info
        )
        dismiss()
        activity?.finish()
    }

    private fun setupViews() {
        viewBinding.icon.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(this)
        // Grouping comes from paramInfo, so this also depends on setParamInfo having run first.
        val mGroup = paramInfo.toAnswerSheetItems(selectedItems)
        val adapter = PracticeGroupAdapter(mGroup)
        with(viewBinding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            this.isNestedScrollingEnabled = false
            // When isSubmitHidden is true the title is gone, and the submit path in onClick can no
            // longer be reached.
            if (paramInfo.isSubmitHidden()) {
                viewBinding.titleText.visibility = View.GONE
            } else {
                viewBinding.titleText.visibility = View.VISIBLE
            }

            adapter.setOnPracticeClickListener(object : PracticeGroupAdapter.OnPracticeClickListener {
                override fun onPracticeClick(info: PracticeInfo) {
                    val position = info.index
                    // info.index is used directly as the host's page position, so it must match
                    // the page order in the host.
                    hostActivity?.setCurrentPage(position)
                    dismiss()
                }
            })
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = RecyclerListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    fun setParamInfo(body: ExerciseDetailRequestBody) {
        paramInfo = body
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.icon -> {
                dismiss()
            }

            ResourceIds.titleText -> {
                // Repeated taps inside the throttle window are ignored, so one tap cannot start
                // two uploads.
                if (ClickThrottle.isDoubleClick()) {
                    return
                }
                // Any item with answerStatus -1 counts as unanswered. For example, statuses [0,
                // -1, 2] give false and open the confirmation dialog. An empty list stays true and
                // submits at once.
                var isFill = true
                selectedItems.forEach {
                    if (it.answerStatus == -1)
                        isFill = false
                }
                if (isFill) {
                    submitAnswers(isFill)
                } else {
                    showUnfinishedDialog()
                }
            }
        }
    }

    private fun postSubmitEvent() {
        EventBus.getDefault().post(PracticeReportEvent(paramInfo.getExerciseId()))
    }

    /**
     * Only shown while a PracticeActivity host is attached; otherwise the tap does nothing.
     */
    private fun showUnfinishedDialog() {
        // 提示仍有未作答的题目，点“直接提交”提交答案
        hostActivity?.let { activity ->
            val dialog =
                MessageDialog(activity, "本次练习还有题目未作答", null, false)
            dialog.show()
            dialog.setNegativeText("直接提交")
            dialog.setPositiveText("继续做题")
            // Only the negative button has a listener here. It submits with isFinish false and
            // then closes the dialog.
            dialog.setNegativeListener { _, _ ->
                submitAnswers(false)
                dialog.dismiss()
            }
        }
    }

    private fun submitAnswers(isFinish: Boolean) {

        // Only questions with status 1 or 2 are uploaded; every other status is left out of the
        // request.
        val practiceInfoList = arrayListOf<PracticeInfo>()
        selectedItems.forEach {
            if (it.status == 2 || it.status == 1) {
                practiceInfoList.add(it)
            }
        }
        val isZT = paramInfo.isMode01()
        val uid = UserManager.getInstance().uid
        // Flags are sent as 0 or 1. For example, a mode-01 exercise that is fully answered gives
        // (1, 1, uid, ...), and a direct submit from the dialog gives (1, 0, ...).
        val body = ExerciseService.UploadAnswerRequestBody(
            if (isZT) 1 else 0,
            if (isFinish) 1 else 0,
            uid,
            paramInfo,
            practiceInfoList
        )

        // The endpoint is chosen by isPaper alone. isMode01 only sets the first flag in the body.
        if (paramInfo.isPaper()) {
            // Observed with viewLifecycleOwner, so a result that arrives after the view is
            // destroyed is not delivered.
            viewModel.uploadAnswerZt(body).observe(viewLifecycleOwner) {
                if (it is Result.SuccessResult) {
                    try {
                        // A payload of another type throws ClassCastException, which is only
                        // logged below, with no toast.
                        val info = it.data?.data as ZtReportInfo?
                        if (info == null) {
                            ToastUtils.showToast(it.data?.message)
                        } else {
                            openReport(info)
                        }
                    } catch (e: Exception) {
                        Logger.e("uploadAnswerZt() called $e")
                    }
                } else if (it is Result.ErrorResult) {
                    ToastUtils.showToast(it.message)
                }
            }
        } else {
            viewModel.uploadAnswerKd(body).observe(viewLifecycleOwner) {
                if (it is Result.SuccessResult) {
                    try {
                        // Success is decided from the response body, not from the Result type, so
                        // a SuccessResult can still end in a toast.
                        val success = HttpResponses.isSuccess(it.data)
                        if (success) {
                            openReport(null)
                        } else {
                            ToastUtils.showToast(it.data?.message)
                        }
                    } catch (e: Exception) {
                        Logger.e("uploadAnswerKd() called $e")
                    }
                } else if (it is Result.ErrorResult) {
                    ToastUtils.showToast(it.message)
                }
            }
        }
    }
}
