/*
 * Carries the two navigation arguments of the steering calibration screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys installationId and vehicleType. Both readers
 * apply the same defaults as the constructor when a key is absent, and throw when a key is present
 * but holds null. A round trip through either writer and its matching reader therefore gives back
 * an equal object.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SteeringCalibrationFragmentArgs(
  public val installationId: Int = 0,
  public val vehicleType: String = "VEHICLE"
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("installationId", this.installationId)
    result.putString("vehicleType", this.vehicleType)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("installationId", this.installationId)
    result.set("vehicleType", this.vehicleType)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SteeringCalibrationFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = SteeringCalibrationFragmentArgs::class.java.classLoader
      val __installationId : Int
      // A missing key yields 0; getInt returns a primitive, so a present key cannot yield null and
      // needs no null check.
      if (bundle.containsKey("installationId")) {
        __installationId = bundle.getInt("installationId")
      } else {
        __installationId = 0
      }
      val __vehicleType : String?
      if (bundle.containsKey("vehicleType")) {
        __vehicleType = bundle.getString("vehicleType")
        // An explicit null under the key is rejected rather than replaced by the default.
        if (__vehicleType == null) {
          throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
        }
      } else {
        __vehicleType = "VEHICLE"
      }
      return SteeringCalibrationFragmentArgs(__installationId, __vehicleType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SteeringCalibrationFragmentArgs {
      val __installationId : Int?
      if (savedStateHandle.contains("installationId")) {
        __installationId = savedStateHandle["installationId"]
        // Unlike the Bundle reader, a handle can hold a null under an Int key, so a present but
        // null id throws here.
        if (__installationId == null) {
          throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
        }
      } else {
        __installationId = 0
      }
      val __vehicleType : String?
      if (savedStateHandle.contains("vehicleType")) {
        __vehicleType = savedStateHandle["vehicleType"]
        if (__vehicleType == null) {
          throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value")
        }
      } else {
        __vehicleType = "VEHICLE"
      }
      return SteeringCalibrationFragmentArgs(__installationId, __vehicleType)
    }
  }
}
