/*
 * Converts an Int dp value to pixels using the system display density.
 */
package com.dorraria.comm.extension

import android.content.res.Resources

/**
 * dp转px
 */
fun Int.dpToPx(): Float {
    return this * Resources.getSystem().displayMetrics.density
}
