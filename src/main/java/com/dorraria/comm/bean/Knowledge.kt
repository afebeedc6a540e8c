/*
 * Knowledge section decoded from the JSON fields sectionId and sectionName, and passed between
 * Android components as a hand-written Parcelable. The selected flag is skipped by JSON, so it is
 * false after decoding, but the parcel carries it.
 */
package com.dorraria.comm.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Knowledge(
    @SerialName("sectionId") val id: Long,
    @SerialName("sectionName") val title:String,
    @Transient var selected: Boolean = false):Parcelable
{
    // Writes id, then title, then selected as 1 or 0. createFromParcel reads in this same order,
    // so both must change together.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Knowledge> {
            override fun createFromParcel(parcel: Parcel): Knowledge {
                // Any nonzero int restores selected as true. readString()!! throws if the parcel
                // holds a null title.
                return Knowledge(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Knowledge?> {
                return arrayOfNulls(size)
            }
        }
    }
}
