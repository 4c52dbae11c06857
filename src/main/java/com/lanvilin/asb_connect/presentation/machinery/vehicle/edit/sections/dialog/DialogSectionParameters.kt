/*
 * Identifies which section parameter a dialog edits, as values that can be passed through a
 * Parcel. Four are singletons and one carries a section number. Each writes exactly one int in
 * writeToParcel, and its CREATOR reads that one int back, so writing and reading stay in step.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, a `when` over these values can be exhaustive without an else branch.
 */
sealed class DialogSectionParameters : Parcelable {

    data object AllSectionWidth : DialogSectionParameters() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The value written here is read and ignored by createFromParcel. It only keeps the
            // one-int layout shared with SectionWorkWidth.
            dest.writeInt(1)
        }
        @JvmField val CREATOR = object : Parcelable.Creator<AllSectionWidth> {
            // Reading the int consumes it. Returning the same object keeps equality and `when`
            // checks working after a restore.
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); AllSectionWidth }
            override fun newArray(size: Int): Array<AllSectionWidth?> = arrayOfNulls(size)
        }
    }

    data object SectionAmount : DialogSectionParameters() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField val CREATOR = object : Parcelable.Creator<SectionAmount> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); SectionAmount }
            override fun newArray(size: Int): Array<SectionAmount?> = arrayOfNulls(size)
        }
    }

    data object SectionDisengagePercentage : DialogSectionParameters() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField val CREATOR = object : Parcelable.Creator<SectionDisengagePercentage> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); SectionDisengagePercentage }
            override fun newArray(size: Int): Array<SectionDisengagePercentage?> = arrayOfNulls(size)
        }
    }

    data object SectionDisengageDistance : DialogSectionParameters() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        @JvmField val CREATOR = object : Parcelable.Creator<SectionDisengageDistance> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { readInt(); SectionDisengageDistance }
            override fun newArray(size: Int): Array<SectionDisengageDistance?> = arrayOfNulls(size)
        }
    }

    data class SectionWorkWidth(val sectionNumber: Int) : DialogSectionParameters() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(sectionNumber)
        }
        /**
         * Naming the companion CREATOR gives the outer class the static CREATOR field that Android
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<SectionWorkWidth> {
            override fun createFromParcel(parcel: Parcel) =
                SectionWorkWidth(parcel.readInt())
            override fun newArray(size: Int): Array<SectionWorkWidth?> = arrayOfNulls(size)
        }
    }
}
