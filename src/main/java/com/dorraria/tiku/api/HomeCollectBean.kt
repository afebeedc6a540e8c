/*
 * Serializable group of books under one type; defaults let absent JSON keys decode.
 */
package com.dorraria.tiku.api

import com.dorraria.tiku.bean.HomeCollectBook
import kotlinx.serialization.Serializable

@Serializable
data class HomeCollectBean(
    val typeName: String = "",
    val typeId: Int = 0,
    val list: List<HomeCollectBook> = emptyList()
)
