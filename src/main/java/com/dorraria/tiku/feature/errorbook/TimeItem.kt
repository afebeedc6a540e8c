/*
 * One selectable time option with an id, label and mutable checked flag.
 */
package com.dorraria.tiku.feature.errorbook

data class TimeItem(
    val timeId: Int = 3,
    val timeValue: String = "全部",
    var checked: Boolean = false
)
