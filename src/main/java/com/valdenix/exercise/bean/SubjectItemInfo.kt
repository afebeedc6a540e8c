package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * One entry of a section: a banner picture, a grid cell or a list row with the user's accuracy and
 * progress, the jump it leads to and the question types it can be practised by.
 */
@Serializable
class SubjectItemInfo(
    val name: String = "",
    val title: String = "",
    val accuracy: Int = 0,
    val doneCount: Int = 0,
    val totalCount: Int = 0,
    val imageUrl: String? = null,
    val jumpScheme: JumpScheme? = null,
    val typeList: List<PairQuestionTypeInfo> = emptyList(),
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Written in declaration order; the jump scheme is preceded by a 0 (null) or 1 flag and the type
     * list by its size.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(accuracy)
        dest.writeInt(doneCount)
        dest.writeInt(totalCount)
        // imageUrl may be null; writeString keeps the null, and it is read back without orEmpty.
        dest.writeString(imageUrl)
        if (jumpScheme == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            jumpScheme.writeToParcel(dest, flags)
        }
        // typeList can't be null, so only its size is written, with no flag; an empty list writes
        // 0.
        dest.writeInt(typeList.size)
        typeList.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubjectItemInfo> = object : Parcelable.Creator<SubjectItemInfo> {
            override fun createFromParcel(source: Parcel): SubjectItemInfo {
                // Positional, in writeToParcel's order; jumpScheme is read flag first and typeList
                // size first, as written.
                return SubjectItemInfo(
                    source.readString().orEmpty(),
                    source.readString().orEmpty(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    if (source.readInt() == 0) null else JumpScheme.CREATOR.createFromParcel(source),
                    List(source.readInt()) { PairQuestionTypeInfo.CREATOR.createFromParcel(source) },
                )
            }

            override fun newArray(size: Int): Array<SubjectItemInfo?> = arrayOfNulls(size)
        }
    }
}
