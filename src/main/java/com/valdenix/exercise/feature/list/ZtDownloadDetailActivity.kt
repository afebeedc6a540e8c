/*
 * Shows a course document as a PDF. The activity reads a course id from its launch intent and asks
 * the view model for the detail. It then opens a cached PDF from the app's file directory, or
 * downloads it resumably to a temporary path that is renamed to the final name when the download
 * finishes. DownloadCallback reports progress, failure and completion back to the activity through
 * a weak reference. The zero-based page last viewed is saved in preferences per detail id and
 * restored the next time. The share button fetches share configuration, and the dialog's save
 * action copies the PDF into the download directory once storage permission is granted.
 */
package com.valdenix.exercise.feature.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.ZtDownloadDetailBinding
import app.res.ResourceIds
import app.res.ResourceStrings
import com.valdenix.exercise.bean.ZtDownloadDetailInfo
import com.dorraria.comm.base.BaseActivity
import com.dorraria.comm.cache.DownloadHelper
import com.dorraria.comm.http.core.BaseDownloadListener
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.permission.PermissionHelper
import com.dorraria.comm.permission.PermissionHelper.PermissionCallback
import com.dorraria.comm.result.Result
import com.dorraria.comm.util.ClickThrottle
import com.dorraria.comm.util.ContextUtils
import com.dorraria.comm.util.FileUtil
import com.dorraria.comm.util.FileUtils
import com.dorraria.comm.util.Logger
import com.dorraria.comm.util.PreferenceUtils
import com.dorraria.comm.util.ThreadUtils
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.comm.view.DataLoadDefaultView
import com.dorraria.share.ShareDialogFragment
import com.dorraria.share.ShareInfo
import com.dorraria.share.ShareManager
import com.yanzhenjie.nohttp.download.DownloadRequest
import java.io.File
import java.lang.ref.WeakReference

class ZtDownloadDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Kept so onDestroy can cancel a download that has not finished.
     */
    private var downloadTask: DownloadRequest? = null
    private var loadingView: View? = null
    private lateinit var viewBinding: ZtDownloadDetailBinding
    private var dataLoadView: DataLoadDefaultView? = null
    private var courseId: Long = 0L
    /**
     * Set only in showPdf2, so the save action copies the file that is actually on screen.
     */
    private var pdfFile: File? = null
    private var detailInfo: ZtDownloadDetailInfo? = null
    /**
     * Assigned in showShareDialog; the save path that dismisses it can only be reached from that
     * dialog's save click.
     */
    private lateinit var shareDialog: ShareDialogFragment

    private val viewModel by lazy {
        ViewModelProvider(this).get(ExerciseListViewModel::class.java)
    }

    companion object {
        val TAG = ZtDownloadDetailActivity::class.java.simpleName

        /**
         * NEW_TASK lets callers start this from a non-Activity context; readIntentExtras reads the
         * id back under the same "id" key.
         */
        fun start(context: Context,  id: Long) {
            val intent = Intent(context, ZtDownloadDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = ZtDownloadDetailBinding.inflate(layoutInflater)
        viewBinding = inflate
        // The binding must be set before initListener and readIntentExtras run, because both go
        // through viewBinding.
        setContentView(inflate.root)
        initListener()
        readIntentExtras()
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadTask?.cancel()
    }

    /**
     * p is zero-based, so page 0 of 12 shows as 1 and 12 through the proportion string; the
     * zero-based value is stored and later passed to defaultPage in showPdf2.
     */
    private fun updatePageIndicator(p: Int, pc: Int) {
        viewBinding.tvPage.text = String.format(getString(ResourceStrings.proportion), (p + 1).toString(), pc.toString())
        PreferenceUtils.putInt("exercise", "exerpfpos" + detailInfo?.id, p)
    }

    private fun downloadCourseWare(url: String) {
        val tempFile = getLocalFile(url, true)
        // Rejects a temp path whose canonical form escapes the file directory, such as one built
        // from a URL containing "..", and shows the empty view instead.
        if (!isInFileDir(tempFile)) {
            ToastUtils.showToastById(ResourceStrings.data_error)
            showEmpty()
            return
        }
        val tempPath = tempFile.absolutePath
        val destPath = getLocalFile(url, false).absolutePath
        Logger.log(TAG, "downloadToShowCourseWare url= $url, tempPath = $tempPath")
        // The callback gets both paths so it can delete the temp file on failure or rename it to
        // the final name on success.
        downloadTask = DownloadHelper.downloadFileResumable(url, tempPath, true,
                DownloadCallback(this, tempPath, destPath))
    }

    /**
     * The temp file is the final file name without the ".pdf" suffix.
     */
    private fun getLocalFile(url: String, isTemp: Boolean): File {
        val dir = FileUtil.getFileDir(ContextUtils.getAppContext())
        val start = url.indexOf("/")
        return if (isTemp) {
            // The temp name is the path from the first "/" up to ".pdf", so the download never
            // sits under the final name until it is renamed; a URL without ".pdf" after that "/"
            // gets ".tmp" appended to its final name instead.
            val end = url.indexOf(".pdf")
            File(dir, if (end > start) url.substring(start, end) else url.substring(start) + ".tmp")
        } else {
            // The final name keeps the ".pdf" suffix and is what onDataSuccess checks for a cached
            // copy.
            File(dir, url.substring(start))
        }
    }

    private fun isInFileDir(file: File): Boolean {
        val dir = FileUtil.getFileDir(ContextUtils.getAppContext())
        val basePath = File(dir.toString()).canonicalPath
        // Comparing canonical paths resolves ".." and symlinks; appending the separator stops a
        // sibling such as "files2" from matching a base "files", and it also rejects the directory
        // itself.
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    /**
     * 读取启动参数
     */
    private fun readIntentExtras() {
        // A missing extra yields 0, which is still sent to the view model as the course id.
        courseId = this.intent.getLongExtra("id", 0L)
        loadDetail()
    }

    private fun initListener() {
        viewBinding.ivShare.setOnClickListener(this)
        viewBinding.ivBack.setOnClickListener(this)
    }

    private fun loadDetail() {
        // Success with non-null data goes to onDataSuccess; success without data, or an error
        // result, shows the error view with the server message.
        viewModel.fetchZtDownloadDetail(courseId).observe(this) {
            Logger.log("requestData() called $it")
            if (it is Result.SuccessResult) {
                // A null payload makes response null, so showError receives a null message.
                val response = it.data as HttpResponse<ZtDownloadDetailInfo>?
                val detailInfo = response?.data

                if (detailInfo != null) {
                    onDataSuccess(detailInfo)
                } else {
                    showError(response?.message)
                }
            } else if (it is Result.ErrorResult) {
                showError(it.message)
            }
        }
    }

    private fun requestShareInfo() {
        // Success with data opens the share dialog; a missing payload or an error only shows a
        // toast with the message.
        viewModel.getShareConfig(2, courseId).observe(this) {
            if (it is Result.SuccessResult) {
                val response = it.data as HttpResponse<ShareInfo>?
                val shareInfo = response?.data

                if (shareInfo != null) {
                    onShareInfoSuccess(shareInfo)
                } else {
                    ToastUtils.showToast(response?.message)
                }
            } else if (it is Result.ErrorResult) {
                ToastUtils.showToast(it.message)
            }
        }
    }

    private fun requestSavePermission() {
        val requestPermissionCallback: PermissionCallback = object : PermissionCallback() {

            override fun onShowRationale(permissions: List<String>) {
                // The callback is passed along so the rationale dialog can resume the same
                // request.
                PermissionHelper.showRationaleDialog(this@ZtDownloadDetailActivity, PermissionHelper.getPermissionNames(permissions) + "保存哦~", this, permissions)
            }

            override fun onDenied(permissions: List<String>) {
                super.onDenied(permissions)
                ToastUtils.showToast("没有权限，无法保存哦~")
            }

            override fun onGranted(permissions: List<String>) {
                super.onGranted(permissions)
                ToastUtils.showToast("正在保存...")

                val executor = ThreadUtils.getExecutor()
                // The copy runs on a background executor so file I/O stays off the main thread.
                executor.execute {

                    // Uses the detail name if one is loaded, otherwise the current millisecond
                    // time, with ".pdf" appended.
                    val file = File(FileUtil.getDownloadDir(), (detailInfo?.name ?: System.currentTimeMillis()).toString() + ".pdf")
                    if (FileUtils.copyFile(pdfFile, file)) {
                        // The toast and the dismissal are posted to the main thread because they
                        // touch UI; a failed copy shows nothing.
                        ThreadUtils.getMainHandler().post {
                            ToastUtils.showLongToast("保存成功\n存储在Download文件夹下")
                            shareDialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }

            override fun onNeverAskAgain(permissions: List<String>) {
                super.onNeverAskAgain(permissions)
                // With "never ask again" set, the system will no longer prompt, so the user is
                // sent to the app settings instead.
                PermissionHelper.openSettings(this@ZtDownloadDetailActivity, 528)
            }
        }

        PermissionHelper.requestPermissions(this, requestPermissionCallback, *PermissionHelper.STORAGE_PERMISSIONS)
    }

    private fun hideLoading() {
        // Download callbacks can arrive after the screen is gone, so view updates are skipped
        // then.
        if (isActivityDestroyed) return
        loadingView?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    private fun showDownloadProgress(progress: Int) {
        if (isActivityDestroyed) return
        // The stub is inflated only once and the view is cached; if inflation throws, the
        // exception is swallowed and no progress is shown.
        if (loadingView == null) {
            try {
                loadingView = viewBinding.progressStub.inflate()
            } catch (ignore: Exception) {
            }
        }
        if (loadingView != null) {
            loadingView!!.visibility = View.VISIBLE
            // These lookups search the whole activity, since the progress views come from the
            // inflated stub.
            findViewById<ProgressBar>(ResourceIds.progress_bar)?.progress = progress
            findViewById<TextView>(ResourceIds.tv_progress)?.text = "$progress%"
        }
    }

    private fun showPdf2(file: File) {
        val pdfView = viewBinding.pdfView
        // A file that failed to download or rename does not exist, which routes here to the empty
        // view.
        if (!file.exists() || viewBinding.pdfView == null) {
            showEmpty()
            return
        }

        Logger.log(TAG, "showPdf() called with: file = [" + file.absolutePath + "], length: " + file.length())
        viewBinding.ivShare.visibility = View.VISIBLE
        pdfFile = file

        // Defaults to page 0 when no position has been saved for this detail id.
        val lastPosition = PreferenceUtils.getInt2("exercise", "exerpfpos" + detailInfo?.id, 0)

        pdfView.fromFile(file)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(lastPosition)
            .onPageChange { page: Int, pageCount: Int ->
                updatePageIndicator(page, pageCount)
            }
            .onError { t: Throwable? -> Logger.log(TAG, "showPdf() called onError $t") }
            .enableAnnotationRendering(false)
            .password(null)
            .scrollHandle(null)
            .enableAntialiasing(true)
            .spacing(5)
            .load()

        // Sets the indicator immediately; after that, onPageChange keeps it in step with
        // scrolling.
        updatePageIndicator(pdfView.currentPage, pdfView.pageCount)
    }

    private fun showShareDialog(shareInfo: ShareInfo) {
        // Each share click builds a new dialog and replaces this reference, so a later save
        // dismisses only the newest dialog.
        shareDialog = ShareDialogFragment.newInstance(shareInfo)
        shareDialog.setShowSave(true)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(shareDialog, "share")
        // Allowing state loss keeps the commit from throwing if the activity's state has already
        // been saved.
        transaction.commitAllowingStateLoss()

        shareDialog.setShareListener(object : ShareManager.ShareListener() {
            override fun onCancel(type: Int) {
                super.onCancel(type)
                // Only types 1 and 2 give feedback; every other type cancels silently.
                if (type == 1 || type == 2) {
                    ToastUtils.showToast("取消分享~")
                }
            }

            override fun onResult(type: Int) {
                super.onResult(type)
                if (type == 1 || type == 2) {
                    ToastUtils.showToast("分享成功~")
                }
            }

            override fun onSaveClick() {
                super.onSaveClick()
                requestSavePermission()
            }
        })
    }

    fun showError(msg: String?) {
        // The stub is inflated lazily and shared with showEmpty, so whichever runs first creates
        // dataLoadView.
        if (dataLoadView == null) {
            try {
                dataLoadView = viewBinding.dataLoadStub.inflate() as DataLoadDefaultView
            } catch (ignore: Exception) {
            }
        }
        dataLoadView?.visibility = View.VISIBLE
        // Retry shows the default loading state and then repeats the detail request.
        dataLoadView?.showError(msg, View.OnClickListener {
            showDefaultLoading()
            loadDetail()
        })
    }

    fun showEmpty() {
        if (dataLoadView == null) {
            try {
                dataLoadView = viewBinding.dataLoadStub.inflate() as DataLoadDefaultView
            } catch (ignore: Exception) {
            }
        }
        dataLoadView?.visibility = View.VISIBLE
        dataLoadView?.showEmpty()
    }

    fun onDataSuccess(detailInfo: ZtDownloadDetailInfo?) {
        // A missing detail or an empty URL is treated as a data error.
        if (detailInfo == null || TextUtils.isEmpty(detailInfo.url)) {
            ToastUtils.showToastById(ResourceStrings.data_error)
            showEmpty()
            return
        }
        this.detailInfo = detailInfo

        // Hides an error or empty view left over from an earlier failed attempt.
        dataLoadView?.visibility = View.GONE

        val url = detailInfo.url
        val localFile = getLocalFile(url, false)
        if (!isInFileDir(localFile)) {
            ToastUtils.showToastById(ResourceStrings.data_error)
            showEmpty()
            return
        }
        Logger.log(TAG, "onDataSuccess() called with: file = " + localFile.length())
        // A zero-length file counts as missing and is downloaded again.
        if (localFile.exists() && localFile.length() > 0) {
            this.showPdf2(localFile)
        } else {
            downloadCourseWare(url)
        }
    }

    fun onShareInfoSuccess(shareInfo: ShareInfo?) {
        // A null share info returns early, so no dialog is shown.
        showShareDialog(shareInfo ?: return)
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are ignored, which avoids opening duplicate share requests.
        if (ClickThrottle.isDoubleClick()) return

        val id = v?.id
        if (id == ResourceIds.iv_back) {
            finish()
        } else if (id == ResourceIds.iv_share) {
            requestShareInfo()
        }
    }

    class DownloadCallback(page: ZtDownloadDetailActivity, tempPath: String, destPath: String) : BaseDownloadListener() {
        /**
         * The weak reference keeps a running download from holding a finished activity in memory.
         */
        private val pageRef: WeakReference<ZtDownloadDetailActivity> = WeakReference(page)
        private val destPath: String = destPath
        private val tempPath: String = tempPath
        override fun onStartDownload() {}
        override fun onProgressUpdate(progress: Int, fileCount: Long) {
            Logger.log(TAG, "onProgress() called with: progress = $progress, fileCount = $fileCount  this: $this")
            pageRef.get()?.showDownloadProgress(progress)
        }

        override fun onErrorMessage(errorMsg: String) {
            val page = pageRef.get()
            if (page != null) {
                page.dismissLoading()
                ToastUtils.showToast("下载失败~")
                // Deleting the partial temp file means the next attempt starts the download from
                // scratch.
                File(tempPath).delete()
                pageRef.get()?.showEmpty()
            }
        }

        override fun onSuccess(filePath: String) {
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(destPath)) {
                // The rename runs before the page check, so the file ends up under its final name
                // even if the screen has closed, and the next visit finds it as cached.
                File(filePath).renameTo(File(destPath))
            }
            pageRef.get()?.let {
                // This returns from onSuccess itself, because let is inline.
                if (it.isActivityDestroyed) return
                it.dismissLoading()
                it.hideLoading()
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(destPath)) {
                    // If the rename did not happen, showPdf2 finds no file at destPath and shows
                    // the empty view.
                    it.showPdf2(File(destPath))
                } else {
                    ToastUtils.showToast("文件路径为空")
                    it.showEmpty()
                }
            }
        }

        override fun onCancelled() {}
    }
}
