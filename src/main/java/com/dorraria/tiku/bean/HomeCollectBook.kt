/*
 * Serializable record of cover, name and id plus mutable typeName, typeId, firstLine and space;
 * every field has a default value.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeCollectBook(
    var typeName: String = "",
    var typeId: Int = 0,
    val cover: String = "",
    val name: String = "",
    val id: Long = 0,
    var firstLine: Boolean = false,
    var space: Boolean = false
)
