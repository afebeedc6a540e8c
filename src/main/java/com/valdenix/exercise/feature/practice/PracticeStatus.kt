/*
 * Decides whether a question counts as answered, judged only by its answerStatus value.
 */
package com.valdenix.exercise.feature.practice

import com.valdenix.exercise.bean.PracticeInfo

/**
 * True only when answerStatus is 1 or 2.
 */
fun touchMe(info: PracticeInfo):Boolean {
    return checkAnswered(info)
}

private fun checkAnswered(info: PracticeInfo): Boolean {
    return info.answerStatus == 2 || info.answerStatus == 1
}
