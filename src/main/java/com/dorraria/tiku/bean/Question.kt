/*
 * Holds a question's id, creation time and text, which can be read from JSON or passed between
 * Android components as a Parcelable. The parcel writes and reads these fields in one fixed order.
 */
package com.dorraria.tiku.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Question(
    @SerialName("questionId")
    val id: Long, val createTime: Long, @SerialName("question") val word: String
) : Parcelable {

    /**
     * This order (id, createTime, word) must match the reads in createFromParcel, or the fields
     * will be swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(createTime)
        parcel.writeString(word)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question {
                // Arguments run left to right, so the first readLong gives id and the second gives
                // createTime; a null string throws here.
                return Question(parcel.readLong(), parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }
    }
}
