package com.dorraria.tiku.feature.scanner

import android.app.Activity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.h_2
import com.journeyapps.barcodescanner.i_2

class CustomCaptureManager(activity: Activity, barcodeView: DecoratedBarcodeView) : i_2(activity, barcodeView) {
    private var resultCallback: ((String) -> Unit)? = null
    override fun B(rawResult: h_2?) {
        // With a callback set, the library's default handling is skipped; the result is passed on
        // as its string form.
        resultCallback?.invoke(rawResult.toString())?:super.B(rawResult)

    }

    fun setResultCallback(callback: ((String) -> Unit)?) {
        this.resultCallback = callback
    }
}
