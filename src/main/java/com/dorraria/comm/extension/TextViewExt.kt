/*
 * setBoldStyle only passes the TextView to TextJustifier.justify.
 */
package com.dorraria.comm.extension

import android.widget.TextView
import com.dorraria.comm.view.TextJustifier

fun TextView.setBoldStyle() {
    TextJustifier.justify(this)
}
