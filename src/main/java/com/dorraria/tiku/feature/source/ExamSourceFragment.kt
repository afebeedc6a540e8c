/*
 * Collects school, major, grade, subject and photos for an exam paper and submits them through the
 * shared QuestionSourceViewModel. School, major and grade start from UserManager's values. School
 * and major are changed through a profile-search screen reached via ARouter, and grade through
 * SinglePickerDialog. Search results return in onActivityResult keyed by request code, and every
 * other code goes to the photo view. Every change re-runs updateSubmitEnabled, and a successful
 * submit finishes the activity.
 */
package com.dorraria.tiku.feature.source

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.dialog.SinglePickerDialog
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.PhotoSelectView
import com.dorraria.comm.view.PropertyView
import com.dorraria.tiku.R

class ExamSourceFragment : BaseFragment() {

    private val viewModel by activityViewModels<QuestionSourceViewModel>()

    private lateinit var schoolBar: PropertyView
    private lateinit var majorBar: PropertyView
    private lateinit var gradeBar: PropertyView
    private lateinit var subjectEditor: EditText
    private lateinit var photoView: PhotoSelectView
    private lateinit var submitView: View

    /**
     * isNotBlank treats whitespace-only values as empty; for example, with school and major
     * prefilled but grade blank, submit stays disabled until the picker sets a grade.
     */
    private fun updateSubmitEnabled() {
        val ok = schoolBar.property.isNotBlank()
                && majorBar.property.isNotBlank()
                && gradeBar.property.isNotBlank()
                && subjectEditor.text.isNotBlank()
                && photoView.hasImages()
                && photoView.isAllUploaded()
        submitView.isEnabled = ok
    }

    private fun bindViews(view: View) {
        val scrollView = view.findViewById<NestedScrollView>(R.id.root)
        // Turns off this scroll view's participation in nested scrolling with its parents.
        scrollView.isNestedScrollingEnabled = false

        schoolBar = view.findViewById<PropertyView>(R.id.school).apply {
            // Prefilled values do not trigger a submit-state check themselves; the first check
            // happens on the next edit, pick, photo event or activity result.
            property = UserManager.getInstance().school
            setOnClickListener { launchSchoolMajorSearch(REQUEST_SCHOOL) }
        }
        majorBar = view.findViewById<PropertyView>(R.id.major).apply {
            property = UserManager.getInstance().major
            setOnClickListener { launchSchoolMajorSearch(REQUEST_MAJOR) }
        }
        gradeBar = view.findViewById<PropertyView>(R.id.grade).apply {
            property = UserManager.getInstance().gradeName
            // Passes the grade currently shown as the picker's current value.
            setOnClickListener { showGradePicker(gradeBar.property) }
        }
        subjectEditor = view.findViewById<EditText>(R.id.et_subject).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) = updateSubmitEnabled()
            })
            // The hint is cleared while the field has focus and restored when focus leaves.
            setOnFocusChangeListener { _, hasFocus ->
                subjectEditor.hint = if (hasFocus) "" else "请输入科目"
            }
        }
        submitView = view.findViewById<View>(R.id.tv_submit).apply {
            setOnClickListener { submit() }
        }
        photoView = view.findViewById<PhotoSelectView>(R.id.photo).apply {
            setFragment(this@ExamSourceFragment)
            setOnImageUploadCallback(object : PhotoSelectView.OnImageUploadCallback {
                override fun onUploadStart() = Unit
                override fun onCompressFinished() = Unit
                override fun onUploadFinished(
                    successUrls: MutableList<String>?,
                    errorPaths: MutableList<String>?
                ) = updateSubmitEnabled()

                // A photo count change scrolls to the bottom of the form before re-checking submit
                // state.
                override fun onCountChanged(count: Int) {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    updateSubmitEnabled()
                }
            })
        }
    }

    private fun launchSchoolMajorSearch(request: Int) {
        // The same request code goes into the "request" extra and into startActivityForResult, so
        // the search screen knows which field it serves and the reply reaches the matching branch
        // in onActivityResult.
        val navigator = ARouter.getInstance().build("/app/profile_search").withInt("request", request)
        // completion resolves the route into a destination class and extras, so the intent can be
        // started from this fragment and its result comes back here.
        LogisticsCenter.completion(navigator)
        val intent = Intent(activity, navigator.destination)
        intent.putExtras(navigator.extras)
        startActivityForResult(intent, request)
    }

    private fun parseSearchResult(data: Intent?): String? {
        // Returns null when data, the "result" extra or its content is missing or blank, so the
        // field keeps its old value; the result code is not checked.
        return data?.getStringExtra("result")?.takeIf { it.isNotBlank() }
    }

    private fun showGradePicker(current: String?) {
        val picker = SinglePickerDialog.newInstance2(DICT_GRADE, current)
        picker.setListener(object : SinglePickerDialog.PickerListener {
            override fun onSelected(position: Int, value: String) {
                gradeBar.property = value
                updateSubmitEnabled()
            }
            override fun onCancel() = Unit
        })
        // fragmentManager is null once the fragment is detached, in which case no picker is shown.
        fragmentManager?.run {
            beginTransaction().run {
                add(picker, "picker")
                commit()
            }
        }
    }

    private fun submit() {
        showDefaultLoading()
        val school = schoolBar.property
        val major = majorBar.property
        val grade = gradeBar.property
        val subject = subjectEditor.text.toString()
        // Unlike the book form, all uploaded image URLs are submitted.
        val uploadedImages = photoView.getUploadedImages()

        viewModel.submitExamPaper(school, major, grade, subject, uploadedImages)
            .observe(viewLifecycleOwner) { success ->
                dismissLoading()
                if (success) {
                    ToastUtils.showToast("提交成功")
                    activity?.finish()
                } else {
                    ToastUtils.showToast("网络链接异常，请稍后再试")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SCHOOL -> parseSearchResult(data)?.let { schoolBar.property = it }
            REQUEST_MAJOR -> parseSearchResult(data)?.let { majorBar.property = it }
            else -> photoView.onActivityResult2(requestCode, resultCode, data)
        }
        // Re-checks after every result, including photo results.
        updateSubmitEnabled()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fra_exam_source, container, false)
        bindViews(view)
        return view
    }

    companion object {
        /**
         * School and major request codes must differ from each other, because onActivityResult
         * branches on them and passes every other code to the photo view.
         */
        private const val REQUEST_SCHOOL = 1
        private const val REQUEST_MAJOR = 2

        // picker type passed to SinglePickerDialog for choosing a grade
        private const val DICT_GRADE = 2
    }

}
