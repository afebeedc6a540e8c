/*
 * Open, serializable id-name pair with a mutable selection flag. Every property has a default, so
 * JSON missing fields still decodes.
 */
package com.dorraria.comm.bean

import kotlinx.serialization.Serializable

@Serializable
open class PairInfo(
    var id: Long = 0,
    var name: String = "",
    var isSelected: Boolean = false)
