/*
 * Holds the flow's single boolean argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "isSteerReady". An absent key gives false, which matches the
 * constructor default.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class MainCreateVehicleFragmentArgs(
    val isSteerReady: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isSteerReady", this.isSteerReady)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainCreateVehicleFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = MainCreateVehicleFragmentArgs::class.java.classLoader
            val __isSteerReady : Boolean
            // containsKey separates "not passed" from a stored value, and falls back to the same
            // false default.
            if (bundle.containsKey("isSteerReady")) {
                __isSteerReady = bundle.getBoolean("isSteerReady")
            } else {
                __isSteerReady = false
            }
            return MainCreateVehicleFragmentArgs(__isSteerReady)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MainCreateVehicleFragmentArgs {
            // Nullable because a SavedStateHandle lookup may return null. A key that is present
            // with a null value is rejected with IllegalArgumentException rather than defaulted.
            val __isSteerReady : Boolean?
            if (savedStateHandle.contains("isSteerReady")) {
                __isSteerReady = savedStateHandle["isSteerReady"]
                if (__isSteerReady == null) {
                    throw IllegalArgumentException("Argument \"isSteerReady\" of type boolean does not support null values")
                }
            } else {
                __isSteerReady = false
            }
            return MainCreateVehicleFragmentArgs(__isSteerReady)
        }
    }
}
