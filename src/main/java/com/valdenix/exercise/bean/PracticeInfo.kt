package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * One question of a practice. The server gives its id and titles; the question page fills in the
 * answer through its bridge (the right answer, the user's answer, the page's own state); the
 * practice screen numbers it. The whole object is handed back to the page (sendStatus) and uploaded
 * with the answers.
 */
@Serializable
class PracticeInfo(
    val practiceId: Long = 0,
    /** The question type (单选题...), which also groups the answer sheet. */
    val title: String = "",
    /** The section the question belongs to, shown and grouped by instead for some subjects. */
    val shortTitle: String = "",
    var answerType: Int = 0,
    /** The right answer, as the question page reports it once the user has answered. */
    var exerciseAns: List<String> = emptyList(),
    var userAnswer: List<String> = emptyList(),
    var userConfirmAnswer: List<String> = emptyList(),
    /** The page's own state of the answer (what it has opened), handed back to it as is. */
    var userAnswerObject: String = "",
    /** 2 to be answered in this practice, -1 answered before it, 1 looked at from the report. */
    var status: Int = 0,
    /** The position in the list the practice shows. */
    var index: Int = 0,
    var total: Int = 0,
) : Parcelable {

    /**
     * -1 not answered, 1 right, 0 wrong, 2 answered with no right answer to judge it by. Choices
     * are compared without regard to order.
     */
    val answerStatus: Int
        get() = when {
            // Checked first, so an unanswered question is -1 even when no right answer is known.
            userConfirmAnswer.isEmpty() -> -1
            exerciseAns.isEmpty() -> 2
            // Compared as sets: ["B","A"] matches ["A","B"], and a repeated choice counts once, so
            // ["A","A"] matches ["A"].
            userConfirmAnswer.toSet() == exerciseAns.toSet() -> 1
            else -> 0
        }

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order; createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(practiceId)
        dest.writeString(title)
        dest.writeString(shortTitle)
        dest.writeInt(answerType)
        // An empty list is written as size 0 and read back as an empty list, not null.
        dest.writeStringList(exerciseAns)
        dest.writeStringList(userAnswer)
        dest.writeStringList(userConfirmAnswer)
        dest.writeString(userAnswerObject)
        dest.writeInt(status)
        // index and total are parcelled with the rest, so a restored question keeps its place.
        dest.writeInt(index)
        dest.writeInt(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeInfo> = object : Parcelable.Creator<PracticeInfo> {
            override fun createFromParcel(source: Parcel): PracticeInfo {
                // Positional and in writeToParcel's order; the three answer lists are read back to
                // back, so swapping two still compiles.
                return PracticeInfo(
                    source.readLong(),
                    source.readString().orEmpty(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.createStringArrayList().orEmpty(),
                    source.createStringArrayList().orEmpty(),
                    source.createStringArrayList().orEmpty(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                )
            }

            override fun newArray(size: Int): Array<PracticeInfo?> = arrayOfNulls(size)
        }
    }
}
