/*
 * Serializable name-and-type pair; both default to empty strings when absent.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.Serializable

@Serializable
data class SchoolMajor(
    val name: String = "",
    val type: String = "",
)
