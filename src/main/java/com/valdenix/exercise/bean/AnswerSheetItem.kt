/*
 * One answer-sheet group: a shared key and its practice items.
 */
package com.valdenix.exercise.bean

class AnswerSheetItem {
    var key: String = ""
    var items: MutableList<PracticeInfo> = ArrayList()
}
