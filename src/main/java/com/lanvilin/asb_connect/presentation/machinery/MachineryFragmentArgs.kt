/*
 * Holds the four navigation arguments of the machinery screen and converts them to and from a
 * Bundle and a SavedStateHandle. The two to-methods write each field under a fixed string key, and
 * the two from-methods read those same keys back, so the key strings must stay identical in all
 * four methods. vehicleType is required, and reading throws when it is missing or null. A missing
 * selectType, selectedVehicles or screenMode falls back to -1, null or ScreenMode.VIEW.
 * VehicleType and ScreenMode are stored as Parcelable when their class implements it, otherwise as
 * Serializable.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.VehicleType
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * The constructor defaults (selectType -1, selectedVehicles null, screenMode VIEW) are the same
 * values both from-methods use for an absent key. Changing one of them without the others makes
 * restored arguments differ from directly built ones.
 */
data class MachineryFragmentArgs(
    val vehicleType: VehicleType,
    val selectType: Int = -1,
    val selectedVehicles: IntArray? = null,
    val screenMode: ScreenMode = ScreenMode.VIEW
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("selectType", this.selectType)
        // The test is on the class, not the instance, and Parcelable is checked first. A type
        // implementing both interfaces is therefore written with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
            result.putParcelable("vehicleType", this.vehicleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
            result.putSerializable("vehicleType", this.vehicleType as Serializable)
        } else {
            // vehicleType has no default, so a type that can't be stored fails the whole
            // conversion instead of leaving out the required key.
            throw UnsupportedOperationException(VehicleType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // putIntArray also writes the key when the array is null, and reading that key back gives
        // null.
        result.putIntArray("selectedVehicles", this.selectedVehicles)
        // Unlike vehicleType, there is no else branch here. If ScreenMode implements neither
        // interface, the key is left out, and reading falls back to VIEW.
        if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
            result.putParcelable("screenMode", this.screenMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
            result.putSerializable("screenMode", this.screenMode as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same keys as toBundle, so fromSavedStateHandle accepts what this method
        // produces.
        result["selectType"] = this.selectType
        if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
            result["vehicleType"] = this.vehicleType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
            result["vehicleType"] = this.vehicleType as Serializable
        } else {
            throw UnsupportedOperationException(VehicleType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result["selectedVehicles"] = this.selectedVehicles
        if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
            result["screenMode"] = this.screenMode as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
            result["screenMode"] = this.screenMode as Serializable
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MachineryFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any get, so Parcelable
            // values of app types such as VehicleType can be unparcelled.
            bundle.classLoader = MachineryFragmentArgs::class.java.classLoader
            val __selectType : Int
            if (bundle.containsKey("selectType")) {
                __selectType = bundle.getInt("selectType")
            } else {
                __selectType = -1
            }
            val __vehicleType : VehicleType?
            if (bundle.containsKey("vehicleType")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
                    // bundle.get returns the stored object untyped. The nullable cast lets the
                    // null check below report a stored null with its own message.
                    __vehicleType = bundle.get("vehicleType") as VehicleType?
                } else {
                    throw UnsupportedOperationException(VehicleType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__vehicleType == null) {
                    throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A bundle without "vehicleType" is rejected here, because there is no fallback
                // value.
                throw IllegalArgumentException("Required argument \"vehicleType\" is missing and does not have an android:defaultValue")
            }
            val __selectedVehicles : IntArray?
            if (bundle.containsKey("selectedVehicles")) {
                __selectedVehicles = bundle.getIntArray("selectedVehicles")
            } else {
                __selectedVehicles = null
            }
            val __screenMode : ScreenMode?
            if (bundle.containsKey("screenMode")) {
                if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
                    __screenMode = bundle.get("screenMode") as ScreenMode?
                } else {
                    throw UnsupportedOperationException(ScreenMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__screenMode == null) {
                    throw IllegalArgumentException("Argument \"screenMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Example: a bundle holding only "vehicleType" yields selectType -1,
                // selectedVehicles null and screenMode VIEW.
                __screenMode = ScreenMode.VIEW
            }
            return MachineryFragmentArgs(__vehicleType, __selectType, __selectedVehicles,
                    __screenMode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MachineryFragmentArgs {
            val __selectType : Int?
            if (savedStateHandle.contains("selectType")) {
                __selectType = savedStateHandle["selectType"]
                // selectType is a non-null Int in the constructor, so a null stored under the key
                // is rejected here rather than replaced by -1.
                if (__selectType == null) {
                    throw IllegalArgumentException("Argument \"selectType\" of type integer does not support null values")
                }
            } else {
                __selectType = -1
            }
            val __vehicleType : VehicleType?
            if (savedStateHandle.contains("vehicleType")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
                    // The typed get relies on the stored value being a VehicleType. A null value
                    // is caught just below.
                    __vehicleType = savedStateHandle["vehicleType"]
                } else {
                    throw UnsupportedOperationException(VehicleType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__vehicleType == null) {
                    throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleType\" is missing and does not have an android:defaultValue")
            }
            val __selectedVehicles : IntArray?
            if (savedStateHandle.contains("selectedVehicles")) {
                // Unlike selectType, a stored null is accepted here, since the field is nullable.
                __selectedVehicles = savedStateHandle["selectedVehicles"]
            } else {
                __selectedVehicles = null
            }
            val __screenMode : ScreenMode?
            if (savedStateHandle.contains("screenMode")) {
                if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
                    __screenMode = savedStateHandle["screenMode"]
                } else {
                    throw UnsupportedOperationException(ScreenMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__screenMode == null) {
                    throw IllegalArgumentException("Argument \"screenMode\" is marked as non-null but was passed a null value")
                }
            } else {
                // Same fallback as fromBundle, so both restore paths agree on an absent
                // screenMode.
                __screenMode = ScreenMode.VIEW
            }
            return MachineryFragmentArgs(__vehicleType, __selectType, __selectedVehicles,
                    __screenMode)
        }
    }
}
