/*
 * Serializable per-paper entry: id, name, record flag, average, total score, completed count.
 */
package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

@Serializable
class ZtExerciseItemInfo {
    var paperId: Long = 0
    val name: String = ""
    var record: Boolean = false
    var average: Int = 0
    var totalScore: Int = 0
    var completedNum: Int = 0
}
