/*
 * Shifts the scanner's framing rectangle upward by a fixed distance, so the library's centered
 * scan area sits higher in the preview.
 */
package com.dorraria.tiku.feature.scanner

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.dorraria.comm.extension.dpToPx

class BarcodeView(context: Context, attrs: AttributeSet?) : com.journeyapps.barcodescanner.BarcodeView(context, attrs) {
    /**
     * 识别框的偏移（相对中间框，向上偏移一定距离）
     */
    companion object {
        val RECOGNITION_OFFSET_DP by lazy {
            100.dpToPx().toInt()
        }
    }


    /**
     * Top and bottom move together, so the height stays the same: with a 300 px offset, a rect
     * from 500 to 680 becomes 200 to 380.
     */
    override fun calculateFramingRect(surfaceRect: Rect, previewSize: Rect): Rect {
        val previewFramingRect = super.calculateFramingRect(surfaceRect, previewSize)
        previewFramingRect.apply {
            top -= RECOGNITION_OFFSET_DP
            bottom -= RECOGNITION_OFFSET_DP
        }
        return previewFramingRect
    }

}
