/*
 * Carries a selectable item's id, name and selected flag for kotlinx.serialization and for Android
 * Parcel transport, where CREATOR rebuilds it.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class PairItemInfo(
    val itemId: Long = 0,
    val name: String = "",
    val isSelected: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes long, string, then flag; createFromParcel must read in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(itemId)
        dest.writeString(name)
        // The flag goes out as 1 or 0; reading treats any non-zero int as true.
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PairItemInfo> = object : Parcelable.Creator<PairItemInfo> {
            override fun createFromParcel(source: Parcel): PairItemInfo {
                return PairItemInfo(
                    source.readLong(),
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PairItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
