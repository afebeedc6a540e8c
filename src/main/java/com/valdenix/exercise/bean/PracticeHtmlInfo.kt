/*
 * Carries a question id, its text and a mutable position through both kotlinx serialization and
 * Android Parcels. Parcel writing and the CREATOR's reading must keep the same field order.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class PracticeHtmlInfo(
    val questionId: String = "",
    val question: String = "",
    var index: Int = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(questionId)
            writeString(question)
            writeInt(index)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticeHtmlInfo> = object : Parcelable.Creator<PracticeHtmlInfo> {
            override fun createFromParcel(source: Parcel): PracticeHtmlInfo {
                // A null string read from the parcel becomes empty, so a round trip never yields
                // null fields.
                return PracticeHtmlInfo(
                    questionId = source.readString().orEmpty(),
                    question = source.readString().orEmpty(),
                    index = source.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PracticeHtmlInfo?>(size)
        }
    }
}
