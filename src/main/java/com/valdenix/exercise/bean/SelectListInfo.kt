package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * The subjects a category offers to pick from, under a title.
 */
@Serializable
class SelectListInfo(
    val title: String = "",
    val list: MutableList<PairSubjectInfo>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * A 0/1 flag and the size precede the list, so null and empty come back as they were.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // title comes first, before the list's flag and size; createFromParcel reads in that
        // order.
        dest.writeString(title)
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectListInfo> = object : Parcelable.Creator<SelectListInfo> {
            override fun createFromParcel(source: Parcel): SelectListInfo {
                val title = source.readString().orEmpty()
                val list = if (source.readInt() == 0) null else {
                    // Read back as a MutableList to match the field type, so the list stays
                    // changeable after unparcelling.
                    MutableList(source.readInt()) { PairSubjectInfo.CREATOR.createFromParcel(source) }
                }
                return SelectListInfo(title, list)
            }

            override fun newArray(size: Int): Array<SelectListInfo?> = arrayOfNulls(size)
        }
    }
}
