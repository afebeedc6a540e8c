/*
 * Holds a jump page and its parameter for a subject. Its fields are filled through
 * kotlinx.serialization, while parcelling rebuilds a fresh default instance.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class JumpScheme :
    Parcelable {
    val jumpPage: String = ""
    var param: SubjectJumpParam? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the contents are not parcelled.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JumpScheme> = JumpSchemeCreator()
    }
}

private class JumpSchemeCreator : Parcelable.Creator<JumpScheme> {
    override fun createFromParcel(parcel: Parcel): JumpScheme {
        // Reads the marker so later reads from an enclosing parcel stay aligned.
        parcel.readInt()
        return JumpScheme()
    }

    override fun newArray(size: Int): Array<JumpScheme?> = arrayOfNulls(size)

}
