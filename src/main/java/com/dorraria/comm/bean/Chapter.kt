/*
 * Chapter decoded from the chapterId, chapterName and sectionList keys, holding its Knowledge
 * entries.
 */
package com.dorraria.comm.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing sectionList yields an empty list.
 */
@Serializable
data class Chapter(
    @SerialName("chapterId") val id: Long,
    @SerialName("chapterName") val title: String,
    @SerialName("sectionList") val knowledgeList: List<Knowledge> = listOf()
)
