/*
 * Lets the caller take over scan results through a string callback instead of the manager's
 * default result handling.
 */
package com.dorraria.tiku.feature.scanner

import android.app.Activity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager

class CustomCaptureManager(activity: Activity, barcodeView: DecoratedBarcodeView) : CaptureManager(activity, barcodeView) {
    private var resultCallback: ((String) -> Unit)? = null
    override fun returnResult(rawResult: BarcodeResult?) {
        // invoke returns a non-null Unit, so the default path runs only when no callback is set.
        resultCallback?.invoke(rawResult.toString())?:super.returnResult(rawResult)

    }

    fun setResultCallback(callback: ((String) -> Unit)?) {
        this.resultCallback = callback
    }
}
