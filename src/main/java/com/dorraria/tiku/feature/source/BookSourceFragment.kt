/*
 * Collects a 13-character product code and photos, then submits the code with the first uploaded
 * image URL through the shared QuestionSourceViewModel. The code can be typed or filled from a
 * barcode scan. Scan results return in onActivityResult, and every other request code is passed on
 * to the photo view. Each text edit and photo upload or count event re-checks the submit button. A
 * successful submit finishes the hosting activity.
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
import androidx.fragment.app.activityViewModels
import com.google.zxing.integration.android.IntentIntegrator
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.PhotoSelectView
import com.dorraria.tiku.R
import com.dorraria.tiku.feature.scanner.ISBNScannerActivity

class BookSourceFragment : BaseFragment() {

    /**
     * activityViewModels scopes the view model to the hosting activity, so fragments of that
     * activity share one instance.
     */
    private val viewModel by activityViewModels<QuestionSourceViewModel>()

    private lateinit var codeEditor: EditText
    private lateinit var photoView: PhotoSelectView
    private lateinit var submitView: View

    /**
     * Enables submit only when the code is exactly 13 characters and photoView reports images that
     * are all uploaded; for example, a 12-character code keeps the button disabled even with every
     * photo uploaded.
     */
    private fun updateSubmitEnabled() {
        val codeValid = codeEditor.text.length == 13
        val photosValid = photoView.hasImages() && photoView.isAllUploaded()
        submitView.isEnabled = codeValid && photosValid
    }

    private fun launchScanner() {
        // forSupportFragment routes the scan result back to this fragment's onActivityResult
        // rather than to the activity's.
        val integrator = IntentIntegrator.forSupportFragment(this)
        // IntentIntegrator.PRODUCT_CODE_TYPES is passed as the barcode format set the scanner should accept.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.PRODUCT_CODE_TYPES)
        integrator.setCaptureActivity(ISBNScannerActivity::class.java)
        integrator.initiateScan()
    }

    private fun submit() {
        showDefaultLoading()
        val code = codeEditor.text.toString()
        // Only the first uploaded URL is sent; with no uploaded images this becomes an empty
        // string.
        val imageUrl = photoView.getUploadedImages().firstOrNull().orEmpty()
        // Observing with viewLifecycleOwner stops the callback once the view is destroyed; loading
        // is dismissed on both success and failure.
        viewModel.submitBook(code, imageUrl).observe(viewLifecycleOwner) { success ->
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
        if (requestCode == REQUEST_SCANNER) {
            // parseActivityResult yields null contents when no code came back, in which case the
            // editor is left untouched.
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                if (result.contents != null) {
                    // setText fires the text watcher, so the submit state is re-checked with the
                    // scanned code.
                    codeEditor.setText(result.contents)
                    // After a scan the field no longer takes focus, so the scanned code cannot be
                    // edited from the keyboard.
                    codeEditor.isFocusable = false
                }
            }
        } else {
            // Any other request code belongs to the photo view's own picking flow.
            photoView.onActivityResult2(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fra_book_source, container, false)
        // updateSubmitEnabled reads all three lateinit fields, so it may only run once codeEditor
        // is assigned below.
        submitView = view.findViewById<View>(R.id.tv_submit).apply {
            setOnClickListener { this@BookSourceFragment.submit() }
        }
        photoView = view.findViewById<PhotoSelectView>(R.id.photo).apply {
            // Lets the photo view start its pickers from this fragment; their results arrive in
            // onActivityResult and are forwarded to the photo view.
            setFragment(this@BookSourceFragment)
            setOnImageUploadCallback(object : PhotoSelectView.OnImageUploadCallback {
                override fun onUploadStart() = Unit
                override fun onCompressFinished() = Unit
                // Only finished uploads and count changes affect submit state; start and
                // compression events are ignored.
                override fun onUploadFinished(
                    successUrls: MutableList<String>?,
                    errorPaths: MutableList<String>?
                ) = updateSubmitEnabled()
                override fun onCountChanged(count: Int) = updateSubmitEnabled()
            })
        }
        codeEditor = view.findViewById(R.id.et_code)
        codeEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateSubmitEnabled()
        })
        view.findViewById<View>(R.id.tv_scanner).setOnClickListener {
            launchScanner()
        }
        return view
    }

    companion object {
        // request code under which the barcode scanner reports its result
        private const val REQUEST_SCANNER = 49374
    }

}
