/*
 * Adds inline styles to fixed container div tags in question and answer HTML. Only exact tag text
 * is matched, and all other markup is left as it is.
 */
@file:JvmName("QuestionKt")

package com.dorraria.tiku.bean

import kotlin.text.replace

fun QuestionDetail.answerHtml(): String {
    return answer.replace("<div class=\"questionBox\">", "<div class=\"questionBox\" style=\"padding:0; background: none!important\">"
    ).replace("<div id=\"contentBox\">", "<div id=\"contentBox\" style=\"background: none!important\">"
    )

}

/**
 * Here the stem box gets a light fill, while answerHtml removes the contentBox background.
 */
fun Question.html(): String {
    return word.replace("<div class=\"questionBox\">", "<div class=\"questionBox\" style=\"padding:0; background: none!important\">"
    ).replace("<div id=\"stemBox\">", "<div id=\"stemBox\" style=\"background: #f7f8fb!important\">"
    )
}
