/*
 * Serializable error book; both lists default to empty when missing from the input.
 */
package com.dorraria.tiku.feature.errorbook

import com.valdenix.exercise.bean.PracticeInfo
import kotlinx.serialization.Serializable

@Serializable
data class ErrorBook(
    val id: Long,
    val name: String,
    val count: Int,
    val list: List<ErrorChapter> = emptyList(),
    val questionList: List<PracticeInfo> = emptyList()
)
