/*
 * Lists the start targets AsbConnectActivity can open, as a sealed Parcelable hierarchy so one
 * value can travel in an intent extra. Each singleton object writes a single placeholder int and
 * reads it back, then returns the same instance, so when-matching in the activity still works
 * after unparceling. The two data classes write their fields in a fixed order, and their CREATOR
 * must read them back in exactly that order. Nullable ints use a presence flag: 0 for null, or 1
 * followed by the value.
 */
package com.lanvilin.asb_connect.presentation

import android.os.Parcel
import android.os.Parcelable
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner

sealed class NavigationGraph : Parcelable {

    object Dashboard : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This int carries no data; createFromParcel reads it back so the parcel position
            // stays aligned.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Dashboard> {
            override fun createFromParcel(parcel: Parcel): Dashboard {
                parcel.readInt()
                // Returning the singleton rather than a new object keeps identity-based equality
                // working.
                return Dashboard
            }

            override fun newArray(size: Int): Array<Dashboard?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Machinery : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder scheme as Dashboard.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Machinery> {
            override fun createFromParcel(parcel: Parcel): Machinery {
                parcel.readInt()
                return Machinery
            }

            override fun newArray(size: Int): Array<Machinery?> {
                return arrayOfNulls(size)
            }
        }

    }

    object ManualWheelOverride : NavigationGraph() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder scheme as Dashboard.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ManualWheelOverride> {
            override fun createFromParcel(parcel: Parcel): ManualWheelOverride {
                parcel.readInt()
                return ManualWheelOverride
            }

            override fun newArray(size: Int): Array<ManualWheelOverride?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * If owner is not given, it defaults to DASHBOARD.
     */
    data class SelectInstallationFragment(
        val isSteerReady: Boolean,
        val vehicleId: Int?,
        val asbInstallationId: Int?,
        val owner: FragmentOwner = FragmentOwner.DASHBOARD
    ) : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the steer flag, the vehicleId flag with an optional value, the
         * asbInstallationId flag with an optional value, then the owner name; for example, (true,
         * 7, null, DASHBOARD) writes 1, 1, 7, 0, "DASHBOARD".
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isSteerReady) 1 else 0)
            vehicleId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            asbInstallationId?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            // The enum is stored by name, so reading a name with no matching constant makes
            // valueOf throw.
            parcel.writeString(owner.name)
        }

        /**
         * A companion object named CREATOR is compiled to the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<SelectInstallationFragment> {
            override fun createFromParcel(parcel: Parcel): SelectInstallationFragment {
                // Kotlin evaluates arguments left to right, so each presence flag is read before
                // its value, matching the write order.
                return SelectInstallationFragment(
                    parcel.readInt() != 0, (if (parcel.readInt() != 0) parcel.readInt() else null),
                    (if (parcel.readInt() != 0) parcel.readInt() else null), FragmentOwner.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<SelectInstallationFragment?> {
                return arrayOfNulls(size)
            }
        }
    }

    object AsbSteerAdjustParam : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder scheme as Dashboard.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AsbSteerAdjustParam> {
            override fun createFromParcel(parcel: Parcel): AsbSteerAdjustParam {
                parcel.readInt()
                return AsbSteerAdjustParam
            }

            override fun newArray(size: Int): Array<AsbSteerAdjustParam?> {
                return arrayOfNulls(size)
            }
        }

    }

    data class BearingCalibrationParam(val installationId: Int) : NavigationGraph() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // installationId is non-nullable, so it is written without a presence flag.
            parcel.writeInt(installationId)
        }

        companion object CREATOR : Parcelable.Creator<BearingCalibrationParam> {
            override fun createFromParcel(parcel: Parcel): BearingCalibrationParam {
                return BearingCalibrationParam(parcel.readInt())
            }

            override fun newArray(size: Int): Array<BearingCalibrationParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
