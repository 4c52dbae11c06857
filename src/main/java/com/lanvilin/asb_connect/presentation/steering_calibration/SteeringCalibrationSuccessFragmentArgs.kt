/*
 * Packs the calibrated installation and the vehicle into a Bundle or a SavedStateHandle and
 * rebuilds them from either. Each writer picks Parcelable or Serializable storage by testing the
 * entity class at runtime, and each reader runs the same test before casting the stored value
 * back. The keys "calibratedInstallation" and "vehicle" are shared by all four methods, so
 * fromBundle reads what toBundle wrote and fromSavedStateHandle reads what toSavedStateHandle
 * wrote. Both arguments are required: an absent key fails, while a key holding null yields a null
 * property.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SteeringCalibrationSuccessFragmentArgs(
    val calibratedInstallation: ASBInstallationEntity?,
    val vehicle: VehicleDetailsEntity?
) : NavArgs {
    /**
     * The casts are only reached in the branch whose interface the class implements, so they match
     * at runtime, and a null value passes either nullable cast.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as a
        // Parcelable; fromBundle accepts either form.
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putParcelable("calibratedInstallation",
                    this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putSerializable("calibratedInstallation",
                    this.calibratedInstallation as Serializable?)
        } else {
            // Thrown even when calibratedInstallation is null, because the test looks at the
            // class, not the value.
            throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        // Same class-based choice as for calibratedInstallation, made independently, so the two
        // arguments may be stored in different forms.
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putParcelable("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putSerializable("vehicle", this.vehicle as Serializable?)
        } else {
            throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        // The bundle always holds both keys, possibly with null values, which is exactly what
        // fromBundle requires.
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Mirrors toBundle, with the same keys and the same Parcelable-first order, but stores
        // into a SavedStateHandle for fromSavedStateHandle to read.
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.set("calibratedInstallation", this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.set("calibratedInstallation", this.calibratedInstallation as Serializable?)
        } else {
            throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.set("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.set("vehicle", this.vehicle as Serializable?)
        } else {
            throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an" +
                    " Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SteeringCalibrationSuccessFragmentArgs {
            // The class loader is set before any read so that unparcelling can find the app's own
            // entity classes.
            bundle.classLoader =
                    SteeringCalibrationSuccessFragmentArgs::class.java.classLoader
            val __calibratedInstallation : ASBInstallationEntity?
            if (bundle.containsKey("calibratedInstallation")) {
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    // A stored value of some other type makes this cast throw ClassCastException.
                    __calibratedInstallation =
                            bundle.get("calibratedInstallation") as ASBInstallationEntity?
                } else {
                    throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                // A missing key is rejected rather than defaulted, so any caller must always
                // supply both keys, even when the value is null.
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is" +
                        " missing and does not have an android:defaultValue")
            }
            val __vehicle : VehicleDetailsEntity?
            if (bundle.containsKey("vehicle")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    __vehicle = bundle.get("vehicle") as VehicleDetailsEntity?
                } else {
                    throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does" +
                        " not have an android:defaultValue")
            }
            // calibratedInstallation is checked first, so a bundle missing both keys reports only
            // that argument.
            return SteeringCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SteeringCalibrationSuccessFragmentArgs {
            val __calibratedInstallation : ASBInstallationEntity?
            if (savedStateHandle.contains("calibratedInstallation")) {
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    __calibratedInstallation =
                            savedStateHandle.get<ASBInstallationEntity?>("calibratedInstallation")
                } else {
                    throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is" +
                        " missing and does not have an android:defaultValue")
            }
            val __vehicle : VehicleDetailsEntity?
            if (savedStateHandle.contains("vehicle")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    __vehicle = savedStateHandle.get<VehicleDetailsEntity?>("vehicle")
                } else {
                    throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does" +
                        " not have an android:defaultValue")
            }
            // Returns the pair as read, keeping nulls that were stored explicitly.
            return SteeringCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle)
        }
    }
}
