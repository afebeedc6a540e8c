package com.valdenix.exercise.bean

import android.text.TextUtils
import java.util.ArrayList

//涉及答题卡逻辑只能在01模式下才生效
fun ExerciseDetailRequestBody.toAnswerSheetItems(list: ArrayList<PracticeInfo>): List<AnswerSheetItem> {
    val sheetList = ArrayList<AnswerSheetItem>()
    var sheetKey = ""
    var sheetSubList = ArrayList<PracticeInfo>()
    if (isMode01() && f() == 79256537928454144L) {// this f() value groups the items by m() instead of f()
        // Only adjacent items with equal m() share a group. A key that reappears later starts a
        // new AnswerSheetItem.
        list.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    sheetKey = item.m()
                    sheetSubList.add(item)
                }
                else -> {
                    if (!TextUtils.equals(sheetKey, item.m())) {
                        sheetList.add(AnswerSheetItem().apply {
                            this.key = sheetKey
                            this.items = sheetSubList
                        })
                        sheetKey = item.m()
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
        // This is the same run grouping, keyed by f(). For example, keys A,A,B,A give three groups
        // of sizes 2, 1 and 1.
        list.forEachIndexed({ index, item ->
            when (index) {
                0 -> {
                    sheetKey = item.f()
                    sheetSubList.add(item)
                }
                else -> {
                    if (!TextUtils.equals(sheetKey, item.f())) {
                        sheetList.add(AnswerSheetItem().apply {
                            this.key = sheetKey
                            this.items = sheetSubList
                        })
                        sheetKey = item.f()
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
    // Tries m(), then d(), then k(). k() is returned even if blank.
    return if (!m().isBlank()) {
        m()
    } else if (!d().isBlank()) {
        d()
    } else {
        k()
    }
}

fun ExerciseDetailRequestBody.isMode13(): Boolean {
    return e() == 1 || e() == 3
}

fun ExerciseDetailRequestBody.isMode01(): Boolean {
    return e() == 0 || e() == 1
}
