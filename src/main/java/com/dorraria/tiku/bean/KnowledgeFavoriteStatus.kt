/*
 * A favorite flag with its book and chapter, read from JSON that names the book "material"; every
 * field has a default, used when its key is missing.
 */
package com.dorraria.tiku.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KnowledgeFavoriteStatus(
    @SerialName("status")
    val favorite: Boolean = false,
    @SerialName("materialId")
    val bookId: Long = 0L,
    @SerialName("materialName")
    val bookName: String = "",
    val chapterId: Long = 0L,
    val chapterName: String = ""
)
