/*
 * Carries the starting state for the installation screens through a Parcel. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: vehicle id, profile id,
 * initial screen, then owner.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Parcel
import android.os.Parcelable

data class ScreenInitialData(

    val selectedVehicleId: Int?,
    val selectedProfileId: Int?,
    val initialScreen: SelectInstallationScreen,
    val owner: FragmentOwner = FragmentOwner.DASHBOARD,

    ) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // Nullable ids are written as a presence flag followed by the value
        if (selectedVehicleId == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(selectedVehicleId)
        }

        if (selectedProfileId == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(selectedProfileId)
        }

        dest.writeSerializable(initialScreen)

        // The owner is stored by its enum constant name and restored with valueOf, which throws
        // IllegalArgumentException if FragmentOwner no longer has that name.
        owner.let { dest.writeString(it.name) }
    }

    class Creator : Parcelable.Creator<ScreenInitialData> {
        override fun createFromParcel(parcel: Parcel): ScreenInitialData {
            // Each id is read flag first: a vehicle id of 7 was written as 1 followed by 7, while
            // a null id was written as a single 0.
            return ScreenInitialData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as SelectInstallationScreen,
                owner = FragmentOwner.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<ScreenInitialData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScreenInitialData> = Creator()
    }
}
