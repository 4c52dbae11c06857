/*
 * Holds the screen's single required integer argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "wheelOverrideValue". Writing always stores the value. Reading
 * fails with IllegalArgumentException when the key is absent, because the argument has no default.
 * Reading from a SavedStateHandle also fails when the stored entry is null, so a constructed
 * instance always holds a real Int.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ManualWheelOverrideFragmentArgs(
    val wheelOverrideValue: Int,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("wheelOverrideValue", wheelOverrideValue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
            result.set("wheelOverrideValue", wheelOverrideValue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManualWheelOverrideFragmentArgs {
            bundle.classLoader = ManualWheelOverrideFragmentArgs::class.java.classLoader
            val __wheelOverrideValue : Int
            // The key check is needed because getInt returns 0 for an absent key, which could not
            // be told apart from a real 0.
            if (bundle.containsKey("wheelOverrideValue")) {
                __wheelOverrideValue = bundle.getInt("wheelOverrideValue")
            } else {
                throw IllegalArgumentException("Required argument \"wheelOverrideValue\" is missing and does not have an android:defaultValue")
            }
            return ManualWheelOverrideFragmentArgs(__wheelOverrideValue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ManualWheelOverrideFragmentArgs {
            val __wheelOverrideValue : Int?
            if (savedStateHandle.contains("wheelOverrideValue")) {
                __wheelOverrideValue = savedStateHandle["wheelOverrideValue"]
                // A SavedStateHandle can hold an explicit null under a key, so a present key alone
                // does not prove a usable value.
                if (__wheelOverrideValue == null) {
                    throw IllegalArgumentException("Argument \"wheelOverrideValue\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wheelOverrideValue\" is missing and does not have an android:defaultValue")
            }
            return ManualWheelOverrideFragmentArgs(__wheelOverrideValue)
        }
    }
}
