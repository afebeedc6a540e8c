/*
 * Serializable answer record for one question; every field has a default, so decoding tolerates
 * missing keys, and only expand defaults to 1.
 */
package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

@Serializable
data class PracticeAnswerInfo(
    val id: String = "",
    val complete: Int = 0,//是否完成了这道作答题目
    val result: Int = 0,
    val userAnswer: List<String> = emptyList(),//用户提交的答案
    val expand: Int = 1,
    val exerciseAns: List<String> = emptyList(),//题目的正确答案
    val answerType: Int = 0,
    val userAnswerObject: String = "",//页面自己的作答状态
)
