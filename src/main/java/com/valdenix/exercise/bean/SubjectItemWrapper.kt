/*
 * Pairs an ExerciseSubjectInfo with the view type that a multi-item list adapter reads through
 * MultiItemEntity, so one subject can be shown in different layouts.
 */
package com.valdenix.exercise.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SubjectItemWrapper(override val itemType: Int, val info: ExerciseSubjectInfo) : MultiItemEntity {

    companion object {

    }

    /**
     * Two wrappers are equal only when both their view type and their info are equal, so the same
     * info under another type differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SubjectItemWrapper) return false

        if (itemType != other.itemType) return false
        if (info != other.info) return false

        return true
    }

    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + info.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubjectMultiItem(itemType=$itemType, info=$info)"
    }

}
