/*
 * Carries two navigation arguments for the main vehicle screen: a vehicle id and a steer-ready
 * flag. They are converted to and from a Bundle or a SavedStateHandle under the keys "vehicleId"
 * and "isSteerReady". Both factories fall back to 0 and false when a key is absent, so a missing
 * argument never fails. The SavedStateHandle path also rejects a key that is present but holds
 * null.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class MainVehicleFragmentArgs(
    val vehicleId: Int = 0,
    val isSteerReady: Boolean = false
) : NavArgs {
    /**
     * The keys written here must match those read in fromBundle, so a round trip yields an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("vehicleId", this.vehicleId)
        result.set("isSteerReady", this.isSteerReady)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainVehicleFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = MainVehicleFragmentArgs::class.java.classLoader
            val __vehicleId : Int
            // A missing "vehicleId" key gives 0, the same as the constructor default; for example,
            // an empty Bundle yields MainVehicleFragmentArgs(0, false).
            if (bundle.containsKey("vehicleId")) {
                __vehicleId = bundle.getInt("vehicleId")
            } else {
                __vehicleId = 0
            }
            val __isSteerReady : Boolean
            if (bundle.containsKey("isSteerReady")) {
                __isSteerReady = bundle.getBoolean("isSteerReady")
            } else {
                __isSteerReady = false
            }
            return MainVehicleFragmentArgs(__vehicleId,
                    __isSteerReady)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainVehicleFragmentArgs {
            val __vehicleId : Int?
            if (savedStateHandle.contains("vehicleId")) {
                __vehicleId = savedStateHandle["vehicleId"]
                // Unlike the Bundle path, a key stored with a null value throws
                // IllegalArgumentException instead of falling back to the default.
                if (__vehicleId == null) {
                    throw IllegalArgumentException("Argument \"vehicleId\" of type integer does not support null values")
                }
            } else {
                __vehicleId = 0
            }
            val __isSteerReady : Boolean?
            if (savedStateHandle.contains("isSteerReady")) {
                __isSteerReady = savedStateHandle["isSteerReady"]
                if (__isSteerReady == null) {
                    throw IllegalArgumentException("Argument \"isSteerReady\" of type boolean does not support null values")
                }
            } else {
                __isSteerReady = false
            }
            return MainVehicleFragmentArgs(__vehicleId,
                    __isSteerReady)
        }
    }
}
