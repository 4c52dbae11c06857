/*
 * Builds the navigation actions that leave the installation picker, each a value object pairing a
 * destination action id with the arguments it packs into a Bundle. Callers use the companion's
 * factory functions, which return them as plain NavDirections, so the concrete classes stay hidden
 * and the outer class cannot be instantiated from outside. Every read of arguments builds a new
 * Bundle from the held values.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

class SelectInstallationFragmentDirections private constructor() {

    /**
     * Being data classes, two actions holding equal values are equal.
     */
    private data class ActionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
        val upsertType: UpsertAsbInstallationType,
        val vehicleTypeName: String
    ) : NavDirections {
        override val actionId: Int =
                R.id.action_selectInstallationFragment_to_editAsbInstallationFragmentFromConnection

        override val arguments: Bundle
            @Suppress("CHECKRESULT")
            get() {
                val result = Bundle()
                // The check is on the declared type, so the same branch is taken for every value;
                // Parcelable wins when the type is both.
                if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putParcelable("upsertType", this.upsertType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putSerializable("upsertType", this.upsertType as Serializable)
                } else {
                    // Reached only if the type is neither Parcelable nor Serializable, and it
                    // fails when arguments is read, not when the action is created.
                    throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Keys must match the names under which the destination reads these arguments.
                result.putString("vehicleTypeName", this.vehicleTypeName)
                return result
            }
    }

    private data class ActionSelectInstallationFragmentToMainVehicleEditFragment2(
        val vehicleId: Int,
        val isNeedToShowPowerSteerFragment: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_selectInstallationFragment_to_mainVehicleEditFragment2

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("vehicleId", this.vehicleId)
                result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
                return result
            }
    }

    /**
     * Both values have defaults, so a bare factory call navigates with vehicle id 0 and
     * isSteerReady false.
     */
    private data class ActionSelectInstallationFragmentToMainVehicleFragment(
        val vehicleId: Int = 0,
        val isSteerReady: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_selectInstallationFragment_to_mainVehicleFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("vehicleId", this.vehicleId)
                result.putBoolean("isSteerReady", this.isSteerReady)
                return result
            }
    }

    companion object {
    /**
     * The return type is NavDirections, so callers can only navigate with the result, not read its
     * fields.
     */
    fun actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(upsertType:
                UpsertAsbInstallationType, vehicleTypeName: String): NavDirections =
        ActionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(upsertType,
                        vehicleTypeName)
    fun actionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleId: Int,
                isNeedToShowPowerSteerFragment: Boolean): NavDirections =
        ActionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleId,
                        isNeedToShowPowerSteerFragment)
    fun actionSelectInstallationFragmentToMainVehicleFragment(vehicleId: Int = 0,
                isSteerReady: Boolean = false): NavDirections =
        ActionSelectInstallationFragmentToMainVehicleFragment(vehicleId,
                    isSteerReady)
    }
}
