/*
 * Carries a paper report: score, average, high score, people's high score, total score, right rate
 * and correct count, each defaulting to zero. It can be serialized with kotlinx and also passed as
 * a Parcelable. writeToParcel and the nested creator must keep the same field order, because
 * Parcel values are read back by position.
 */
package com.valdenix.exercise.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class ZtReportInfo(val score: Int = 0, val avgScore: Int = 0, val highScore: Int = 0,
                   val peopleHighScore: Int = 0, val totalScore: Int = 0,
                   val rightRate: Int = 0, val correctQuestionCount: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the seven ints in constructor order. Adding a field needs a matching write here and a
     * read at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(score)
        out.writeInt(avgScore)
        out.writeInt(highScore)
        out.writeInt(peopleHighScore)
        out.writeInt(totalScore)
        out.writeInt(rightRate)
        out.writeInt(correctQuestionCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZtReportInfo> = ReportInfoCreator()
    }

    class ReportInfoCreator : Parcelable.Creator<ZtReportInfo> {
        override fun createFromParcel(parcel: Parcel): ZtReportInfo {

            // Reads are positional: score, avgScore, highScore, peopleHighScore, totalScore,
            // rightRate, correctQuestionCount, as written.
            return ZtReportInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<out ZtReportInfo?> {
            return arrayOfNulls<ZtReportInfo>(size)
        }
    }
}
