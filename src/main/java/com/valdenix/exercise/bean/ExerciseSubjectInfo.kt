/*
 * Holds one subject block of exercise data that kotlinx.serialization can decode and that can pass
 * through an Android Parcel. The creator below must read fields in exactly the order writeToParcel
 * writes them: type, name, hasMore, then the optional scheme and the optional item list.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class ExerciseSubjectInfo(
    val type: Int = 0,
    val name: String = "",
    val hasMore: Boolean = false,
    val scheme: JumpScheme? = null,
    val itemList: List<SubjectItemInfo>? = null
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeString(name)
        // The boolean is stored as an int (1 for true) and read back as true for any nonzero
        // value.
        out.writeInt(if (hasMore) 1 else 0)
        // A 0/1 flag comes before each nullable field so the reader knows whether data follows.
        // Dropping it would shift every later read.
        if (scheme == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            scheme.writeToParcel(out, flags)
        }
        if (itemList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count is written before the items so the creator reads exactly that many. For
            // example, two items write 1, 2 and then both items.
            out.writeInt(itemList.size)
            for (item in itemList) {
                item.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseSubjectInfo> = ExerciseSubjectInfoCreator()
    }

}

private class ExerciseSubjectInfoCreator : Parcelable.Creator<ExerciseSubjectInfo> {
    override fun createFromParcel(parcel: Parcel): ExerciseSubjectInfo {
        val type = parcel.readInt()
        // The non-null assertion matches writeToParcel, which always writes the non-null name.
        val name = parcel.readString()!!
        val hasMore = parcel.readInt() != 0
        // JumpScheme's creator reads its own marker int before returning.
        val scheme = if (parcel.readInt() == 0) null else JumpScheme.CREATOR.createFromParcel(parcel)
        val infoList = if (parcel.readInt() == 0) null else {
            parcel.readInt().let { size ->
                val list = ArrayList<SubjectItemInfo>(size)
                for (i in 0 until size) {
                    list.add(SubjectItemInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
        }
        return ExerciseSubjectInfo(
            type,
            name,
            hasMore,
            scheme,
            infoList
        )
    }

    override fun newArray(size: Int): Array<ExerciseSubjectInfo?> = arrayOfNulls(size)
}
