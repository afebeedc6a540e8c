package com.valdenix.exercise.feature.practice

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.WebViewBinding
import com.valdenix.exercise.bean.PracticeAnswerInfo
import com.valdenix.exercise.bean.PracticeHtmlInfo
import com.valdenix.exercise.bean.PracticeInfo
import com.dorraria.comm.base.BaseFragment
import com.dorraria.comm.extension.json
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.Logger
import com.dorraria.comm.view.DataLoadDefaultView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class PracticeDetailFragment : BaseFragment() {

    private lateinit var viewBinding: WebViewBinding

    private lateinit var practiceInfo: PracticeInfo

    /**
     * Stays null until the error stub is first inflated by showDefaultView; showHtml hides it when
     * one exists.
     */
    private var dataLoadView: DataLoadDefaultView? = null

    /**
     * Reset by onPageStarted and set once progress reaches 100, so sendStatus runs once per load
     * even if progress reports 100 repeatedly.
     */
    private var pageLoaded = false

    /**
     * The safe cast yields null when the fragment is detached or hosted elsewhere; that case is
     * logged and every practiceList read then becomes null.
     */
    private val hostActivity: PracticeActivity?
        get() {
            return this.activity as? PracticeActivity ?: null.also {
                Logger.error("getHostActivity() hostActivity == null")
            }
        }

    private val index: Int
        get() {
            // The question's position in the host's list, whether that is a practice's or (single
            // mode) the report's.
            val index = practiceInfo.index
            Logger.debug("getIndex() called index：${index}")
            return index
        }

    /**
     * The list is owned by the host activity, and bridge calls change its entry at index in place,
     * so the edits are visible to everything sharing that list.
     */
    private val practiceList: MutableList<PracticeInfo>?
        get() {
            return this.hostActivity?.practiceList
        }

    /**
     * Created on first use and scoped to this fragment, so each fragment instance has its own
     * PracticeViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PracticeViewModel::class.java)
    }

    private fun initView() {
        Logger.debug("initView() called webView ${viewBinding.webView.x5WebViewExtension}")
        viewBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(p0: WebView?, progress: Int) {
                super.onProgressChanged(p0, progress)
                Logger.debug("onProgressChanged() called with:  progress = ${progress}")
                // The first 100 after a page start sends the current answer state to the page;
                // later 100s for the same load are skipped by the flag.
                if (progress == 100 && !isPageLoaded()) {
                    sendStatus(p0)

                    setPageLoaded(true)
                }
            }
        }
        viewBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                Logger.debug("onPageFinished() called with: p0 = ${p0}, p1 = ${p1}")
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                Logger.debug("onPageStarted() called")
                setPageLoaded(false)
            }

            override fun onReceivedError(
                p0: WebView?,
                p1: WebResourceRequest?,
                p2: WebResourceError?
            ) {
                super.onReceivedError(p0, p1, p2)
                Logger.debug("onReceivedError() called with: p0 = ${p0}, p1 = ${p1}, p2 = ${p2}")
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                Logger.debug("shouldOverrideUrlLoading() called with: webView = ${webView}, url = ${url}")
                return if (!url.isNullOrBlank() && url.startsWith("kaotu://ktBridge")) {
                    handleBridgeUrl(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(webView, url)
                }
            }
        }
    }

    private fun showHtml(html: String?) {
        dataLoadView?.visibility = View.GONE
        // The HTML is passed as-is with an explicit UTF-8 encoding, so UTF-8 content renders
        // correctly.
        viewBinding.webView.loadDataWithBaseURL(null, html ?: "", "text/html", "UTF-8", null)
    }

    private fun loadPracticeHtml() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so results
        // never touch a torn-down binding.
        viewModel.getPracticeHtml(practiceInfo.practiceId).observe(viewLifecycleOwner) { result ->
            dismissLoading()
            viewBinding.progressBar.visibility = View.GONE
            // A success whose body or question is missing or empty shows the response message in
            // the error view; an exception here is only logged, with the progress bar already
            // hidden.
            if (result is Result.SuccessResult<*>) {
                try {
                    (result as Result.SuccessResult<HttpResponse<PracticeHtmlInfo>>).data?.data?.takeIf {
                        !TextUtils.isEmpty(it.question)
                    }?.let { practiceHtmlInfo ->
                        practiceHtmlInfo.index = index
                        showHtml(practiceHtmlInfo.question)
                    } ?: run {
                        showDefaultView((result).data?.message)
                    }
                } catch (e: Exception) {
                    Logger.error("getPracticeHtml() called $e")
                }
            } else if (result is Result.ErrorResult) {
                showDefaultView(result.message)
            }
        }
    }

    private fun showDefaultView(message: String?) {
        // A retry can reach this again after the stub was inflated; if inflate then throws, the
        // catch keeps the view from the first call.
        try {
            dataLoadView = (viewBinding.emptyStub.inflate() as DataLoadDefaultView)
        } catch (e: Exception) {
            Logger.error("showDefaultView() called with: e = $e")
        }
        dataLoadView?.visibility = View.VISIBLE
        // The retry action shows the loading indicator and repeats the whole HTML request.
        dataLoadView?.showError(message) {
            showDefaultLoading()
            loadPracticeHtml()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the same "pobj" key that newInstance writes.
        arguments?.getParcelable<PracticeInfo>("pobj")?.let {
            this.practiceInfo = it
        }
        initView()
        Logger.debug("onViewCreated() called with: practiceInfo = ${practiceInfo.practiceId}")
        loadPracticeHtml()
    }

    fun isPageLoaded(): Boolean {
        return pageLoaded
    }

    // Bridge calls from the page store the chosen or expanded answer on the current practice item.
    fun handleBridgeUrl(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        // Module, action and data are all query parameters of the bridge URL; data carries the
        // JSON payload.
        val data = Uri.parse(url)
        val module = data.getQueryParameter("module")
        val method = data.getQueryParameter("action")
        val property = data.getQueryParameter("data")
        // Only the "exercise" module with a non-blank action is acted on, and actions other than
        // the two below are ignored.
        if (TextUtils.equals(module, "exercise") && !method.isNullOrBlank()) {
            if (method == "selectAnswer") {
                try {
                    if (!property.isNullOrBlank()) {
                        val practiceAnswerInfo =
                            json.decodeFromString<PracticeAnswerInfo>(property)
                        Logger.debug("onOverrideUrlLoading() called with: practiceAnswerInfo = ${practiceAnswerInfo}")
                        practiceList?.let {
                            it[index]?.apply {
                                // selectAnswer writes the page's userAnswer into both userAnswer
                                // and userConfirmAnswer, plus exerciseAns and answerType.
                                exerciseAns = practiceAnswerInfo.exerciseAns
                                userAnswer = practiceAnswerInfo.userAnswer
                                userConfirmAnswer = practiceAnswerInfo.userAnswer
                                answerType = practiceAnswerInfo.answerType
                            }
                        }
                        Logger.debug("onOverrideUrlLoading() called with: info = ${practiceList?.get(index)}")
                    }
                } catch (e: Exception) {
                    Logger.error("onOverrideUrlLoading() called with: e = ${e}")
                    e.printStackTrace()
                }
            } else if (method == "expandAnswer") {
                try {
                    if (!property.isNullOrBlank()) {
                        val practiceAnswerInfo =
                            json.decodeFromString<PracticeAnswerInfo>(property)
                        Logger.debug("onOverrideUrlLoading() called with: practiceAnswerInfo = ${practiceAnswerInfo}")
                        practiceList?.let {
                            it[index]?.apply {
                                // expandAnswer changes only userAnswerObject and leaves the
                                // selected answer fields as they are.
                                userAnswerObject = practiceAnswerInfo.userAnswerObject
                            }
                        }
                        Logger.debug("onOverrideUrlLoading() called with: info = ${practiceList?.get(index)}")
                    }
                } catch (e: Exception) {
                    Logger.error("onOverrideUrlLoading() called with: e = ${e}")
                    e.printStackTrace()
                }
            }
        }
    }

    fun sendStatus(webView: WebView?) {
        webView ?: return
        // With no host list, info is null and encodes to the text null, which still passes the
        // blank check below.
        val info = practiceList?.get(index)
        val sendData = json.encodeToString<PracticeInfo?>(info)
        if (sendData.isNotBlank()) {
            // The JSON is placed directly as the argument of the page's ktBridge.sendStatus call
            // and runs through loadUrl.
            val postUrl = "javascript:window.ktBridge.sendStatus($sendData)"
            Logger.debug("onPageFinished() called ${postUrl}")
            webView.loadUrl(postUrl)
        }
    }

    fun setPageLoaded(pageLoaded: Boolean) {
        this.pageLoaded = pageLoaded
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = WebViewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed with the view; the next onCreateView inflates a fresh binding
        // and WebView.
        viewBinding.webView.destroy()
    }

    companion object {
        /**
         * Wraps the PracticeInfo as a Parcelable argument so it is restored with the fragment and
         * read back in onViewCreated.
         */
        fun newInstance(practiceInfo: PracticeInfo): PracticeDetailFragment {
            val fragment = PracticeDetailFragment()
            val args = Bundle().apply {
                putParcelable("pobj", practiceInfo)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
