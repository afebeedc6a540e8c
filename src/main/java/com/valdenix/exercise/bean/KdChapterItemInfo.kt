/*
 * Holds progress counts for one chapter, filled by kotlinx.serialization. Most setters are
 * private, while record stays publicly writable.
 */
package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

@Serializable
class KdChapterItemInfo {
    val chapterName: String = ""
    var chapterId: Long = 0
        private set
    var type: List<PairQuestionTypeInfo>? = null
        private set
    var answeredNum: Int = 0 //已做题目数
        private set
    var questionNum: Int = 0 //全部题目数
        private set
    var accuracy: Int = 0 //正确率
        private set
    var record: Boolean = false
}
