/*
 * Serializable chapter of an error book, read from the JSON fields childId, childName and
 * childCount; questionList defaults to empty when absent.
 */
package com.dorraria.tiku.feature.errorbook

import com.valdenix.exercise.bean.PracticeInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorChapter(
    @SerialName("childId")
    val id: Long,
    @SerialName("childName")
    val name: String,
    @SerialName("childCount")
    val count: Int,
    val questionList: List<PracticeInfo> = emptyList()
)
