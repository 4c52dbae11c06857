/*
 * Carries the vehicle edit screen's navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle. Both writers store the same two keys, and both readers look them up by those
 * exact names, so renaming a key on one side alone breaks the round trip. vehicleId is required: a
 * missing key, or a null value in the handle, throws IllegalArgumentException.
 * isNeedToShowPowerSteerFragment falls back to true when its key is absent, matching the
 * constructor default.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MainVehicleEditFragmentArgs(
    val vehicleId: Int,
    val isNeedToShowPowerSteerFragment: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("vehicleId", this.vehicleId)
        result.set("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainVehicleEditFragmentArgs {
            // Sets the bundle's class loader to this class's own loader before any values are
            // read.
            bundle.classLoader = MainVehicleEditFragmentArgs::class.java.classLoader
            val __vehicleId : Int
            // containsKey is checked first because getInt returns 0 for a missing key, and that 0
            // would pass silently as an id.
            if (bundle.containsKey("vehicleId")) {
                __vehicleId = bundle.getInt("vehicleId")
            } else {
                throw IllegalArgumentException("Required argument \"vehicleId\" is missing and does not have an android:defaultValue")
            }
            val __isNeedToShowPowerSteerFragment : Boolean
            if (bundle.containsKey("isNeedToShowPowerSteerFragment")) {
                __isNeedToShowPowerSteerFragment = bundle.getBoolean("isNeedToShowPowerSteerFragment")
            } else {
                __isNeedToShowPowerSteerFragment = true
            }
            return MainVehicleEditFragmentArgs(__vehicleId, __isNeedToShowPowerSteerFragment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainVehicleEditFragmentArgs {
            // Read as nullable because an existing key in the handle can still hold an explicit
            // null, which contains alone does not rule out.
            val __vehicleId : Int?
            if (savedStateHandle.contains("vehicleId")) {
                __vehicleId = savedStateHandle["vehicleId"]
                if (__vehicleId == null) {
                    throw IllegalArgumentException("Argument \"vehicleId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleId\" is missing and does not have an android:defaultValue")
            }
            val __isNeedToShowPowerSteerFragment : Boolean?
            if (savedStateHandle.contains("isNeedToShowPowerSteerFragment")) {
                __isNeedToShowPowerSteerFragment = savedStateHandle["isNeedToShowPowerSteerFragment"]
                if (__isNeedToShowPowerSteerFragment == null) {
                    throw IllegalArgumentException("Argument \"isNeedToShowPowerSteerFragment\" of type boolean does not support null values")
                }
            } else {
                // An absent key falls back to true, so a handle holding only vehicleId yields
                // isNeedToShowPowerSteerFragment = true.
                __isNeedToShowPowerSteerFragment = true
            }
            return MainVehicleEditFragmentArgs(__vehicleId, __isNeedToShowPowerSteerFragment)
        }
    }
}
