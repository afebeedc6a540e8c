/*
 * Decodable book record whose id and name may arrive under their own keys or as
 * materialId/materialName, with chapters nested under the list key.
 */
package com.dorraria.comm.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Only id is required; every other field takes its default when the key is absent.
 */
@Serializable
data class Book(
    @JsonNames("id", "materialId") val id: Long,
    @JsonNames("name", "materialName") val name: String = "",
    val cover: String = "",
    val pressName: String = "",
    val publisher: String = "",
    val chapterSize: Int = 0,
    val tip: String = "",
    //收藏
    @SerialName("status") val favorite: Boolean = false,
    @SerialName("list") val chapters: List<Chapter> = listOf()
)
