package com.valdenix.exercise.bean

import android.text.TextUtils
import java.util.ArrayList

//涉及答题卡逻辑只能在01模式下才生效
fun ExerciseDetailRequestBody.toAnswerSheetItems(list: ArrayList<PracticeInfo>): MutableList<AnswerSheetItem> {
    val sheetList = ArrayList<AnswerSheetItem>()
    var sheetKey = ""
    var sheetSubList = ArrayList<PracticeInfo>()
    if (isMode01() && subjectId == 79256537928454144L) {// this subject groups the items by shortTitle instead of title
        // Only adjacent items with equal shortTitle share a group. A key that reappears later starts a
        // new AnswerSheetItem.
        list.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    sheetKey = item.shortTitle
                    sheetSubList.add(item)
                }
                else -> {
                    if (!TextUtils.equals(sheetKey, item.shortTitle)) {
                        sheetList.add(AnswerSheetItem().apply {
                            this.key = sheetKey
                            this.items = sheetSubList
                        })
                        sheetKey = item.shortTitle
                        sheetSubList = ArrayList()
                        sheetSubList.add(item)
                    } else {
                        sheetSubList.add(item)
                    }
                }
            }
            // The last run is added here because no later key change closes it. An empty list
            // gives an empty result.
            if (index == list.size - 1) {
                sheetList.add(AnswerSheetItem().apply {
                    this.key = sheetKey
                    this.items = sheetSubList
                })
            }
        }
    } else if (isMode01()) {
        // This is the same run grouping, keyed by title. For example, keys A,A,B,A give three groups
        // of sizes 2, 1 and 1.
        list.forEachIndexed({ index, item ->
            when (index) {
                0 -> {
                    sheetKey = item.title
                    sheetSubList.add(item)
                }
                else -> {
                    if (!TextUtils.equals(sheetKey, item.title)) {
                        sheetList.add(AnswerSheetItem().apply {
                            this.key = sheetKey
                            this.items = sheetSubList
                        })
                        sheetKey = item.title
                        sheetSubList = ArrayList()
                        sheetSubList.add(item)
                    } else {
                        sheetSubList.add(item)
                    }
                }
            }
            if (index == list.size - 1) {
                sheetList.add(AnswerSheetItem().apply {
                    this.key = sheetKey
                    this.items = sheetSubList
                })
            }
        })
    } else {
        // Outside modes 0 and 1, everything goes into one item with an empty key, holding the
        // caller's list itself.
        sheetList.add(AnswerSheetItem().apply {
            this.items = list
        })
    }
    return sheetList
}


//获取继承链路上的题型名称
fun ExerciseDetailRequestBody.sheetTitle(): String {
    // Tries the chapter, then the paper, then the practised target. The last is returned even if
    // blank.
    return if (!chapterName.isBlank()) {
        chapterName
    } else if (!ztName.isBlank()) {
        ztName
    } else {
        targetName
    }
}

fun ExerciseDetailRequestBody.isMode13(): Boolean {
    return practiceType == 1 || practiceType == 3
}

fun ExerciseDetailRequestBody.isMode01(): Boolean {
    return practiceType == 0 || practiceType == 1
}

//整套真题：按试卷取题，提交后由服务端出成绩
fun ExerciseDetailRequestBody.isPaper(): Boolean {
    return practiceType == 0
}

//题目由调用方带入（错题本、只练错题），不再向服务端取题
fun ExerciseDetailRequestBody.hasPresetList(): Boolean {
    return isMode13() || isWrongPractice
}
