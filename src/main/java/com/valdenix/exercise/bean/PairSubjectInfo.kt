/*
 * Carries a subject's id, name and selected flag for kotlinx.serialization and Android Parcel
 * transport. As a data class, equality and hashCode cover all three fields, so toggling the
 * mutable isSelected changes both.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PairSubjectInfo(
    val subjectId: Long = 0,
    val name: String = "",
    var isSelected: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in createFromParcel; the flag is stored as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(subjectId)
        dest.writeString(name)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PairSubjectInfo> = object : Parcelable.Creator<PairSubjectInfo> {
            override fun createFromParcel(source: Parcel): PairSubjectInfo {
                return PairSubjectInfo(
                    source.readLong(),
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PairSubjectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
