/*
 * Serializable label entry with defaults for absent fields; checked alone is mutable.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.Serializable

@Serializable
data class Recommend(
    val id: Int = 0,
    val labelName: String = "",
    val labelNumber: Int = 0,
    var checked: Boolean = false
)
