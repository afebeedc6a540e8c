/*
 * Hosts a decorated barcode scanner and passes every lifecycle, permission and saved-state event
 * on to a CustomCaptureManager, which runs the camera and decoding. Subclasses change the screen
 * by overriding createBarcodeView and reach the manager through capture.
 */
package com.dorraria.tiku.feature.scanner

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dorraria.comm.base.BaseActivity
import com.dorraria.tiku.R
import com.journeyapps.barcodescanner.DecoratedBarcodeView

open class CaptureActivity :BaseActivity() {
    /**
     * This is protected and set in onCreate, so subclasses can configure it, for example with a
     * result callback, only after super.onCreate returns.
     */
    protected lateinit var capture: CustomCaptureManager
    private lateinit var barcodeScannerView: DecoratedBarcodeView

    /**
     * Override to use a different layout.
     *
     * @return the DecoratedBarcodeView
     */
    open fun createBarcodeView(): DecoratedBarcodeView {
        setContentView(R.layout.zxl_capture)
        return findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
    }

    /**
     * The view must exist before the manager is built, and initializeFromIntent must run before decode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeScannerView = createBarcodeView()
        capture = CustomCaptureManager(this, barcodeScannerView)
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is torn down after the activity's own destroy handling.
        capture.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets the key first, and the default handling runs only if the scanner
        // view does not consume it.
        return barcodeScannerView.onKeyDown(
            keyCode,
            event
        ) || super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
        capture.onPause()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This is forwarded so the manager sees the result of permission requests.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }
}
