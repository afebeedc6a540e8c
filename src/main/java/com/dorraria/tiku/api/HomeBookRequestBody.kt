/*
 * Builds a paged book query for one type; the defaults ask for the first page of 20.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap

@Serializable
data class HomeBookRequestBody(
    val typeId: Int,
    val pageSize: Int = 20,
    val pageNo: Int = 1
){
    /**
     * Built once, on first read, by flattening the fields into a map keyed by property name.
     */
    val asMap: Map<String, Any> by lazy {
        Properties.encodeToMap(this)
    }
}
