/*
 * Holds a category's type, name and optional selection info, and can be serialized with kotlinx or
 * passed through an Android Parcel. writeToParcel and CREATOR must use the same field order: long
 * type, string name, an int flag, then the nested CategorySelectInfo only when the flag is 1.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class ExerciseCategoryInfo(
    val type: Long = 0,
    val name: String = "",
    val selectInfo: CategorySelectInfo? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(type)
        parcel.writeString(name)
        // The 0/1 marker tells the reader whether a nested object follows; a null selectInfo
        // writes only the 0.
        if (selectInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            selectInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseCategoryInfo> = object : Parcelable.Creator<ExerciseCategoryInfo> {
            override fun createFromParcel(parcel: Parcel): ExerciseCategoryInfo {
                // Reads fields in the order writeToParcel wrote them. name is non-null, so the !!
                // holds for parcels written by this class.
                return ExerciseCategoryInfo(
                    parcel.readLong(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else CategorySelectInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ExerciseCategoryInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
