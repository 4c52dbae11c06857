/*
 * Builds the navigation actions that leave the connection screen. Each private data class pairs a
 * fixed action id with the arguments it packs into a Bundle. The companion object's factory
 * functions are the only way to create these classes, and they expose them as plain NavDirections.
 * The Bundle keys written here must match the argument names the destination screens read.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated, so callers only use the
 * companion factories.
 */
class ConnectionFragmentDirections private constructor() {
    /**
     * With the defaults, a call with no arguments yields a Bundle holding vehicleId 0 and
     * isSteerReady false.
     */
    private data class ActionConnectionFragmentToMainVehicleFragment(
        val vehicleId: Int = 0,
        val isSteerReady: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_connectionFragment_to_mainVehicleFragment

        /**
         * A new Bundle is built on every read, so later reads never share or mutate an earlier
         * Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("vehicleId", this.vehicleId)
                result.putBoolean("isSteerReady", this.isSteerReady)
                return result
            }
    }

    /**
     * Unlike the main-vehicle action, both values are required and have no defaults.
     */
    private data class ActionConnectionFragmentToMainVehicleEditFragment2(
        val vehicleId: Int,
        val isNeedToShowPowerSteerFragment: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_connectionFragment_to_mainVehicleEditFragment2

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("vehicleId", this.vehicleId)
                result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
                return result
            }
    }

    private data class ActionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
        val upsertType: UpsertAsbInstallationType,
        val vehicleTypeName: String
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_connectionFragment_to_editAsbInstallationFragmentFromConnection

        override val arguments: Bundle
            @Suppress("CHECKRESULT")
            get() {
                val result = Bundle()
                // The check is made on the declared class, not the instance, and Parcelable is
                // tried first. A type implementing both interfaces is therefore stored as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putParcelable("upsertType", this.upsertType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putSerializable("upsertType", this.upsertType as Serializable)
                } else {
                    // This throws when arguments is read, not when the direction is created
                    // through the factory.
                    throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // vehicleTypeName is stored under its own key alongside upsertType in the same
                // Bundle.
                result.putString("vehicleTypeName", this.vehicleTypeName)
                return result
            }
    }

    companion object {
        fun actionConnectionFragmentToMainVehicleFragment(vehicleId: Int = 0,
                isSteerReady: Boolean = false): NavDirections =
            ConnectionFragmentDirections.ActionConnectionFragmentToMainVehicleFragment(vehicleId,
                    isSteerReady)

        fun actionConnectionFragmentToMainVehicleEditFragment2(vehicleId: Int,
                isNeedToShowPowerSteerFragment: Boolean): NavDirections =
                ConnectionFragmentDirections.ActionConnectionFragmentToMainVehicleEditFragment2(vehicleId,
                        isNeedToShowPowerSteerFragment)

        fun actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(upsertType:
                UpsertAsbInstallationType, vehicleTypeName: String): NavDirections =
                ConnectionFragmentDirections.ActionConnectionFragmentToEditAsbInstallationFragmentFromConnection(upsertType,
                        vehicleTypeName)
    }
}
