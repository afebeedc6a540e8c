/*
 * Describes a question type by name and numeric id, serializable with kotlinx.serialization and
 * passable through a Parcel. Parcelling keeps none of the properties, so an unparcelled instance
 * always has an empty name and type 0.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class PairQuestionTypeInfo : Parcelable {
    val typeName: String = ""
    val questionType: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is parcelled; the properties themselves are not.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(TYPE_DIVIDER)
    }

    companion object {
        private const val TYPE_DIVIDER = 1

        @JvmField
        val CREATOR: Parcelable.Creator<PairQuestionTypeInfo> = object : Parcelable.Creator<PairQuestionTypeInfo> {
            override fun createFromParcel(source: Parcel): PairQuestionTypeInfo {
                // Consumes the marker int so later reads from the same Parcel stay aligned.
                source.readInt()
                return PairQuestionTypeInfo()
            }

            override fun newArray(size: Int): Array<PairQuestionTypeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
