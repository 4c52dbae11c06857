/*
 * Carries an initialization status, a progress value and an error through an Android Parcel, with
 * both enums stored as their ordinals.
 */
package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

class SectionControlHealthStatus(
    val status: SectionControlInitializingStatus,
    val completeProgress: Double = 0.0,
    val error: SectionControlError
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; an out-of-range ordinal such as -1
     * falls back to INITIALIZING or NO_ERROR instead of throwing.
     */
    private constructor(parcel: Parcel) : this(
        SectionControlInitializingStatus.entries.getOrElse(parcel.readInt()) { SectionControlInitializingStatus.INITIALIZING },
        parcel.readDouble(),
        SectionControlError.entries.getOrElse(parcel.readInt()) { SectionControlError.NO_ERROR }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reordering enum entries changes these ordinals, so sender and receiver need the same
        // enum order.
        dest.writeInt(status.ordinal)
        dest.writeDouble(completeProgress)
        dest.writeInt(error.ordinal)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "SectionControlHealthStatus(status=$status, completeProgress=$completeProgress, errorOrdinal=$error)"
    }

    companion object CREATOR : Parcelable.Creator<SectionControlHealthStatus> {
        override fun createFromParcel(parcel: Parcel): SectionControlHealthStatus {
            return SectionControlHealthStatus(parcel)
        }

        override fun newArray(size: Int): Array<SectionControlHealthStatus?> {
            return arrayOfNulls(size)
        }
    }
}
