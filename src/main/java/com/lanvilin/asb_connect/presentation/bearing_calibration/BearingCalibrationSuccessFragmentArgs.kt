/*
 * Holds the three arguments of the calibration success screen and converts them to and from a
 * Bundle and a SavedStateHandle under the keys "calibratedInstallation", "vehicle" and
 * "navigationFlow". Writers and readers must agree on these exact strings, since each reader looks
 * up only those keys. Each value is stored as Parcelable if its class implements it, otherwise as
 * Serializable, decided at runtime with isAssignableFrom. An entity class implementing neither
 * leads to UnsupportedOperationException. Both entities are required keys whose values may be
 * null, while navigationFlow is optional, defaults to NAVIGATION and may not be null.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable

data class BearingCalibrationSuccessFragmentArgs(
  val calibratedInstallation: ASBInstallationEntity?,
  val vehicle: VehicleDetailsEntity?,
  val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
) : NavArgs {
  /**
   * A null entity is still written under its key, so fromBundle finds the key and reads null
   * instead of failing on a missing argument.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a class implementing both is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
      result.putParcelable("calibratedInstallation", calibratedInstallation as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
      result.putSerializable("calibratedInstallation", calibratedInstallation as Serializable?)
    } else {
      throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
      result.putParcelable("vehicle", vehicle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
      result.putSerializable("vehicle", vehicle as Serializable?)
    } else {
      throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As an enum, BearingCalibrationFlow implements Serializable through java.lang.Enum, so unless
    // it also implements Parcelable the second branch is the one taken.
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      // No nullable cast here because navigationFlow is a non-null property.
      result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  /**
   * Uses the same keys and type checks as toBundle, so fromSavedStateHandle can read the result
   * back into equal arguments.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
      result.set("calibratedInstallation", calibratedInstallation as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
      result.set("calibratedInstallation", calibratedInstallation as Serializable?)
    } else {
      throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
      result.set("vehicle", vehicle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
      result.set("vehicle", vehicle as Serializable?)
    } else {
      throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BearingCalibrationSuccessFragmentArgs {
      // Setting this class loader lets the Bundle rebuild the app's own Parcelable entity classes
      // when get is called below.
      bundle.classLoader = BearingCalibrationSuccessFragmentArgs::class.java.classLoader
      val __calibratedInstallation : ASBInstallationEntity?
      if (bundle.containsKey("calibratedInstallation")) {
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          // get returns an untyped value, and the nullable cast lets a stored null through. A
          // value of another type fails with ClassCastException.
          __calibratedInstallation = bundle.get("calibratedInstallation") as ASBInstallationEntity?
        } else {
          throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : VehicleDetailsEntity?
      if (bundle.containsKey("vehicle")) {
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
          __vehicle = bundle.get("vehicle") as VehicleDetailsEntity?
        } else {
          throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : BearingCalibrationFlow
      // An absent key and a null value are treated differently. For example, a bundle with only
      // the two entity keys yields NAVIGATION, but one mapping "navigationFlow" to null throws.
      if (bundle.containsKey("navigationFlow")) {
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          // The elvis operator turns a stored null into the exception, keeping the field non-null.
          __navigationFlow = bundle.get("navigationFlow") as BearingCalibrationFlow? ?:
              throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __navigationFlow = BearingCalibrationFlow.NAVIGATION
      }
      return BearingCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle, __navigationFlow)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BearingCalibrationSuccessFragmentArgs {
      // Applies the same presence, null and default rules as fromBundle. The typed declarations
      // let the generic lookup infer the target type without an explicit cast.
      val __calibratedInstallation : ASBInstallationEntity?
      if (savedStateHandle.contains("calibratedInstallation")) {
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          __calibratedInstallation = savedStateHandle["calibratedInstallation"]
        } else {
          throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : VehicleDetailsEntity?
      if (savedStateHandle.contains("vehicle")) {
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
          __vehicle = savedStateHandle["vehicle"]
        } else {
          throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      val __navigationFlow : BearingCalibrationFlow
      if (savedStateHandle.contains("navigationFlow")) {
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          // The elvis operator makes the lookup infer BearingCalibrationFlow? and rejects a stored
          // null, as fromBundle does.
          __navigationFlow = savedStateHandle["navigationFlow"] ?:
              throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
        } else {
          throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __navigationFlow = BearingCalibrationFlow.NAVIGATION
      }
      return BearingCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle, __navigationFlow)
    }
  }
}
