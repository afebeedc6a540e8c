/*
 * Identifies a knowledge point by its full path, type through section, each level sent as a name
 * and id.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The book fields serialize under the keys materialName and materialId.
 */
@Serializable
data class FavoriteKnowledgeRequest(
    val typeName:String,
    val typeId: Long,
    val subjectName:String,
    val subjectId: Long,
    val iteamName:String,
    val iteamId: Long,
    @SerialName("materialName") val bookName:String,
    @SerialName("materialId") val bookId: String,
    val chapterName:String,
    val chapterId: String,
    val sectionName:String,
    val sectionId: Long
)
