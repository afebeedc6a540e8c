/*
 * Carries a book and chapter selection as four strings, so it can be passed between Android
 * components through a Parcel.
 */
package com.dorraria.tiku.feature.subject

import android.os.Parcel
import android.os.Parcelable

class BookParam(var bookId: String = "", var bookName: String = "", var chapterId: String = "", var chapterName: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Keep these writes in this order, because createFromParcel reads the fields back by position
     * in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(bookId)
            writeString(bookName)
            writeString(chapterId)
            writeString(chapterName)
        }
    }
    
    companion object CREATOR : Parcelable.Creator<BookParam> {
        override fun createFromParcel(parcel: Parcel): BookParam {
            // orEmpty turns any null string read back into an empty string, so every field stays
            // non-null.
            return BookParam(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString().orEmpty())
        }
        
        override fun newArray(size: Int): Array<BookParam?> {
            return arrayOfNulls(size)
        }
    }
}
