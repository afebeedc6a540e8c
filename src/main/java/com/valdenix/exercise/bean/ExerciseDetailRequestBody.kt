package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToMap

/**
 * What a practice is about: the category/subject/item levels it was opened under (as in
 * ExerciseListRequestBody), the kind of practice and what is practised (a target such as a course,
 * a chapter, a past paper). practiceType: 0 a past paper, 1 past-paper questions from the error
 * book, 2 a chapter (考点) practice, 3 chapter questions from the error book.
 */
@Serializable
class ExerciseDetailRequestBody(
    val type: Long = 0,
    val typeName: String = "",
    val subjectId: Long = 0,
    val subjectName: String = "",
    val itemId: Long = 0,
    val itemName: String = "",
    var practiceType: Int = 0,
    val targetId: Long = 0,
    val targetName: String = "",
    var chapterId: Long = 0,
    var chapterName: String = "",
    val id: Long = targetId,
    val title: String = targetName,
    var questionType: Int = 0,
    var questionCount: Int = 0,
    val ztId: Long = 0,
    val ztName: String = "",
    var isSingleMode: Boolean = false,
    var isWrongPractice: Boolean = false,
) : Parcelable {

    /**
     * The kind of practice a PracticeReportEvent carries: its subscribers reload on 0 (paper list)
     * or 2 (chapter list).
     */
    fun getExerciseId(): Int = practiceType

    /** A question opened from the report (single mode) is looked at, not submitted again. */
    fun isSubmitHidden(): Boolean = isSingleMode

    /**
     * The fields as query parameters (the paper's questions are fetched with a GET). Built on each
     * call, as the practice fields change after construction.
     */
    fun asMap(): Map<String, Any?> = Properties.encodeToMap(this)

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A new field has to go here and into createFromParcel at the same position.
        dest.writeLong(type)
        dest.writeString(typeName)
        dest.writeLong(subjectId)
        dest.writeString(subjectName)
        dest.writeLong(itemId)
        dest.writeString(itemName)
        // practiceType sits between the level fields and the target, not with the other ints, to
        // match the constructor order.
        dest.writeInt(practiceType)
        dest.writeLong(targetId)
        dest.writeString(targetName)
        dest.writeLong(chapterId)
        dest.writeString(chapterName)
        // id and title take targetId and targetName only as constructor defaults. They are written
        // on their own, so a body built with a different id keeps it.
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeInt(questionType)
        dest.writeInt(questionCount)
        dest.writeLong(ztId)
        dest.writeString(ztName)
        // Booleans travel as 1 or 0; the reader treats any non-zero value as true.
        dest.writeInt(if (isSingleMode) 1 else 0)
        dest.writeInt(if (isWrongPractice) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseDetailRequestBody> = object : Parcelable.Creator<ExerciseDetailRequestBody> {
            override fun createFromParcel(source: Parcel): ExerciseDetailRequestBody {
                // Arguments are positional: swapping two adjacent Long or String reads still
                // compiles but scrambles the fields. readString may return null, and orEmpty maps
                // it to the "" the fields default to.
                return ExerciseDetailRequestBody(
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.readInt(),
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<ExerciseDetailRequestBody?> = arrayOfNulls(size)
        }
    }
}
