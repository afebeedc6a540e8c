package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

/**
 * Where a jump goes: the practised target, the paper, or the list (id, name) it opens. The title is
 * replaced by the tapped item's title before jumping.
 */
@Serializable
class SubjectJumpParam(
    val targetId: Long = 0,
    val targetName: String = "",
    val paperId: Long = 0,
    val id: Long = 0,
    val name: String = "",
    var title: String = "",
)
