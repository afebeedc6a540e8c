package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * What a category tab shows: its sub-tabs (pair items), the subject chosen in it, and the subjects
 * it offers to choose from.
 */
@Serializable
class CategorySelectInfo(
    val pairItems: List<PairItemInfo>? = null,
    val subject: PairSubjectInfo? = null,
    val selectList: List<SelectListInfo>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each nullable field is preceded by a 0 (null) or 1 flag, each list by its size; the order
     * matches createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null and empty are kept apart: null writes 0, an empty list writes 1 then size 0.
        if (pairItems == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(pairItems.size)
            pairItems.forEach { it.writeToParcel(dest, flags) }
        }
        if (subject == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            subject.writeToParcel(dest, flags)
        }
        if (selectList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selectList.size)
            selectList.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategorySelectInfo> = object : Parcelable.Creator<CategorySelectInfo> {
            override fun createFromParcel(source: Parcel): CategorySelectInfo {
                // Reads must mirror writeToParcel exactly: flag, then size, then items. One step
                // out of place shifts every later read.
                val pairItems = if (source.readInt() == 0) null else {
                    // List(n) calls the creator n times, each reading the next item from the same
                    // parcel.
                    List(source.readInt()) { PairItemInfo.CREATOR.createFromParcel(source) }
                }
                // subject has a presence flag but no size.
                val subject = if (source.readInt() == 0) null else PairSubjectInfo.CREATOR.createFromParcel(source)
                val selectList = if (source.readInt() == 0) null else {
                    List(source.readInt()) { SelectListInfo.CREATOR.createFromParcel(source) }
                }
                return CategorySelectInfo(pairItems, subject, selectList)
            }

            override fun newArray(size: Int): Array<CategorySelectInfo?> = arrayOfNulls(size)
        }
    }
}
