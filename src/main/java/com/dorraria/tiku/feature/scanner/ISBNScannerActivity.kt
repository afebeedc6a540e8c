/*
 * Scans a book barcode, looks it up through SearchViewModel and opens the first match's detail
 * page, restarting the scan on error or when nothing matches. createBarcodeView runs inside
 * CaptureActivity.onCreate, builds the layout and sizes the framing rect. Once the preview is
 * sized, FramingRectCallback lays out the overlay and starts a looping scan-line animation. The
 * lookup only runs when the show_action extra is true.
 */
package com.dorraria.tiku.feature.scanner

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorraria.comm.bean.BookType
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.getScreenWidth
import com.dorraria.comm.extension.showTipDialog
import com.dorraria.comm.result.Result
import com.dorraria.comm.statusBar.StatusBarHelper
import com.dorraria.comm.util.DimenUtil
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.tiku.R
import com.dorraria.tiku.api.BookListWrapper
import com.dorraria.tiku.feature.book.BookDetailActivity
import com.dorraria.tiku.feature.search.SearchViewModel
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.Size
import com.alibaba.android.arouter.launcher.ARouter

class ISBNScannerActivity : CaptureActivity() {
    companion object

    private val _viewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }
    /**
     * Starting y of the scan line, set in layoutScanOverlay and reused by every animation pass and
     * every reset.
     */
    private var scanLineY: Float = 0f
    private var scanAnimator: ViewPropertyAnimator? = null
    /**
     * Set when a detail page opens; onResume clears it and restarts scanning once the user comes
     * back.
     */
    private var resumeScan: Boolean = false
    private lateinit var root: View
    private lateinit var scanLine: View
    /**
     * Stops the loop, because cancel ends the animation without running its end action, so no next
     * pass starts.
     */
    private fun resetScanLine() {
        scanLine.translationY = scanLineY
        scanAnimator?.cancel()
    }
    private fun searchBookByIsbn(isbn: String) {
        showDefaultLoading()
        // Loading stays visible until the view model's result arrives, and an error calls
        // restartScan so the user can scan again.
        _viewModel.searchISBN(isbn).observe(this, { result ->
            dismissLoading()
            when (result) {
                is Result.ErrorResult -> {
                    ToastUtils.showToast(result.message)
                    restartScan()
                }
                is Result.SuccessResult -> {
                    // Only the first book of the first wrapper is used, and an empty or null list
                    // leads to the not-found dialog.
                    val list = result.data as List<BookListWrapper>?
                    val wrapper = list?.getOrNull(0)
                    val book = wrapper?.books?.getOrNull(0)
                    if (book != null) {
                        resumeScan = true
                        val bundle = Intent(this, BookDetailActivity::class.java)
                        with(bundle) {
                            putExtra("id", book.id.toString())
                            putExtra("type", BookType.TextBook.value)
                        }
                        startActivity(bundle)
                    } else {
                        showDialog()
                    }

                }
                else -> Unit
            }
        })
    }
    private fun setupStatusBar() {
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarHelper.setDarkStatusBarText(this, true)
    }
    /**
     * 是否有闪光灯
     * @return
     */
    private fun hasFlashlight(): Boolean {
        return this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }
    /**
     * Called from CaptureActivity.onCreate before the manager exists, so root and scanLine are
     * ready for everything that follows.
     */
    override fun createBarcodeView(): DecoratedBarcodeView {
        setupStatusBar()
        setContentView(R.layout.activity_isbn_scanner)
        root = findViewById(R.id.root)
        scanLine = findViewById(R.id.scanLine)
        findViewById<View>(R.id.back)
            .setOnClickListener { onBackClicked(it) }
        val titleView = findViewById<View>(R.id.title)
        val params = titleView.layoutParams as RelativeLayout.LayoutParams
        // The status bar is transparent, so the title is pushed down by the status bar's height to
        // stay clear of it.
        params.topMargin = DimenUtil.statusBarHeight(this)
        titleView.layoutParams = params
        findViewById<View>(R.id.search).setOnClickListener { navigateToSearch(it) }
        findViewById<View>(R.id.scan_isbn).setOnClickListener { navigateToIsbnScan(it) }
        val barcodeView = findViewById<BarcodeView>(R.id.zxing_barcode_surface).apply {
            // The size is the screen width minus 20 dp on each side, by 180 dp tall; on a 1080 px
            // screen where 1 dp is 3 px, that gives 960 by 540 px.
            val width = this@ISBNScannerActivity.getScreenWidth() - 20.dpToPx() * 2
            val height = 180.dpToPx()
            // 设置条形码区域框大小
            setFramingRectSize(
                Size(
                    width.toInt(),
                    height.toInt()
                )
            )
            // 设置条形码区域框可识别范围
            addStateListener(
                FramingRectCallback(
                    this,this@ISBNScannerActivity
                )
            )
        }
        findViewById<ImageView>(R.id.flashLight).apply {
            // The torch button is hidden on devices without a camera flash.
            visibility =
                if (hasFlashlight()) View.VISIBLE else View.GONE
            setOnClickListener {
                toggleTorch(this, barcodeView, it)
            }
        }
        return findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val showAction = intent.getBooleanExtra("show_action", false)
        // Without show_action, the action row is hidden and no callback is set, so results go
        // through the manager's default handling.
        findViewById<View>(R.id.action_view).visibility = if (!showAction) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text= if (showAction) "扫描书籍条形码" else "拍摄条形码"
        if(showAction){
            // resetScanLine stops the scan line while the lookup runs, and restartScan later
            // resumes it.
            capture.setResultCallback { isbn ->
                searchBookByIsbn(isbn)
                resetScanLine()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Parks the scan line and stops its loop while the activity is not visible.
        resetScanLine()
    }

    override fun onResume() {
        super.onResume()
        if (resumeScan) {
            resumeScan = false
            restartScan()
        }

    }
    class FramingRectCallback(
        private val view: BarcodeView,
        private val activity: ISBNScannerActivity
    ) : CameraPreview.StateListener {
        override fun cameraClosed() {}
        override fun cameraError(exception: java.lang.Exception) {}
        override fun previewStarted() {}
        override fun previewStopped() {}
        override fun previewSized() {
            view.run {
                // The work is posted to the view, so the overlay and animation run on the UI
                // thread with the view's framingRect, which BarcodeView has already shifted
                // upward.
                post {
                    activity.layoutScanOverlay(view.framingRect)
                    activity.startScanLineAnimation(view.framingRect)
                }
            }
        }
    }

    private fun layoutScanOverlay(rect: Rect) {
        scanLine.apply {
            // The line starts 8 dp above the framing rect's top, and that y is kept as scanLineY.
            y = rect.top.toFloat() - 8.dpToPx()
            scanLineY = this@apply.y
            visibility = View.VISIBLE
        }
        root.findViewById<View>(R.id.frame_line).apply {
            // The frame is 4 px larger than the rect in each dimension, so a 960 by 540 rect gives
            // 964 by 544, placed at the rect's top-left corner.
            layoutParams = RelativeLayout.LayoutParams(
                rect.width()
                        + 4, rect.height() + 4
            ).also {
                x = rect.left.toFloat()
                y = rect.top.toFloat()
            }
            visibility = View.VISIBLE
        }
        root.findViewById<View>(R.id.function_action_container).apply {
            y = rect.bottom.toFloat() + 30.dpToPx()
            visibility = View.VISIBLE
        }
    }

    private fun showDialog(){
        showTipDialog("没有找到相关书籍内容"){
            restartScan()
        }
    }
    private fun startScanLineAnimation(rect: Rect) {
        scanLine.apply {
            translationY = scanLineY
            // Each pass moves the line down by the rect's height over 2100 ms, and the end action
            // starts the next pass, giving a loop that cancel stops.
            scanAnimator = this@apply.animate()
                .translationY(scanLineY + rect.height())
                .setDuration(2100)
                .withEndAction {
                    startScanLineAnimation(rect)
                }
                .apply { start() }
        }
    }
    /**
     * 切换闪光灯状态（开启/关闭）。
     *
     * @param imageView   闪光灯按钮，选中表示开启。
     * @param barcodeView 扫描视图。
     * @param view        触发切换操作的视图对象。
     */
    private fun toggleTorch(imageView:ImageView, barcodeView:BarcodeView,view: View) {
        // The button's selected state holds the torch state: it is flipped, applied to the torch
        // and shown by the icon.
        val isChecked = !imageView.isSelected
        imageView.setSelected(isChecked)
        barcodeView.setTorch(isChecked)
        imageView.setImageResource(if (isChecked) R.drawable.ic_light_on else R.drawable.ic_light_off)
    }

    private fun onBackClicked(view: View) {
        finish()
    }
    private fun navigateToSearch(view: View) {
        ARouter.getInstance().build("/app/search").navigation()

    }
    private fun navigateToIsbnScan(view: View) {
        ARouter.getInstance().build("/app/isbn").navigation()
    }
    // 重启扫描
    private fun restartScan() {
        // onResume and then decode resume the camera and decoding after a result or error stopped them.
        capture.onResume()
        capture.decode()
        // Restarts the scan-line animator kept from the last pass, if one exists.
        scanAnimator?.start()
    }
}
