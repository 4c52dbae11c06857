/*
 * Holds four calibration-screen navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same string keys. vehicleProfileName and machineryName are required.
 * When their key is absent, installationId falls back to 0 and vehicleType to "VEHICLE", the same
 * defaults as the constructor. The readers throw IllegalArgumentException for a missing required
 * key and for a key that is present but holds null. The writers always store all four keys, so
 * reading back what was written restores equal values.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Argument order here is profile name, machinery name, id, type; both readers call the constructor
 * positionally in this order.
 */
data class CalibrationFragmentArgs(
  val vehicleProfileName: String,
  val machineryName: String,
  val installationId: Int = 0,
  val vehicleType: String = "VEHICLE"
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("installationId", this.installationId)
    result.putString("vehicleProfileName", this.vehicleProfileName)
    result.putString("machineryName", this.machineryName)
    result.putString("vehicleType", this.vehicleType)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("installationId", this.installationId)
    result.set("vehicleProfileName", this.vehicleProfileName)
    result.set("machineryName", this.machineryName)
    result.set("vehicleType", this.vehicleType)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CalibrationFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.classLoader = CalibrationFragmentArgs::class.java.classLoader
      val __installationId : Int
      // A missing key gives 0; Bundle.getInt also returns 0 when the key holds a non-int value.
      if (bundle.containsKey("installationId")) {
        __installationId = bundle.getInt("installationId")
      } else {
        __installationId = 0
      }
      val __vehicleProfileName : String?
      if (bundle.containsKey("vehicleProfileName")) {
        __vehicleProfileName = bundle.getString("vehicleProfileName")
        // Presence and nullness are checked separately: a stored null throws, unlike an absent
        // optional key, which takes its default.
        if (__vehicleProfileName == null) {
          throw IllegalArgumentException("Argument \"vehicleProfileName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicleProfileName\" is missing and does not have an android:defaultValue")
      }
      val __machineryName : String?
      if (bundle.containsKey("machineryName")) {
        __machineryName = bundle.getString("machineryName")
        if (__machineryName == null) {
          throw IllegalArgumentException("Argument \"machineryName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"machineryName\" is missing and does not have an android:defaultValue")
      }
      val __vehicleType : String?
      if (bundle.containsKey("vehicleType")) {
        __vehicleType = bundle.getString("vehicleType")
        if (__vehicleType == null) {
          throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // For example, a bundle with only the two names yields installationId 0 and vehicleType
        // "VEHICLE".
        __vehicleType = "VEHICLE"
      }
      return CalibrationFragmentArgs(__vehicleProfileName, __machineryName, __installationId, __vehicleType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalibrationFragmentArgs {
      val __installationId : Int?
      if (savedStateHandle.contains("installationId")) {
        __installationId = savedStateHandle["installationId"]
        // Unlike the Bundle path, an explicit null stored for the integer id is rejected rather
        // than read as 0.
        if (__installationId == null) {
          throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
        }
      } else {
        __installationId = 0
      }
      val __vehicleProfileName : String?
      if (savedStateHandle.contains("vehicleProfileName")) {
        __vehicleProfileName = savedStateHandle["vehicleProfileName"]
        if (__vehicleProfileName == null) {
          throw IllegalArgumentException("Argument \"vehicleProfileName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicleProfileName\" is missing and does not have an android:defaultValue")
      }
      val __machineryName : String?
      if (savedStateHandle.contains("machineryName")) {
        __machineryName = savedStateHandle["machineryName"]
        if (__machineryName == null) {
          throw IllegalArgumentException("Argument \"machineryName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"machineryName\" is missing and does not have an android:defaultValue")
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
      // Same positional order as the constructor, matching fromBundle.
      return CalibrationFragmentArgs(__vehicleProfileName, __machineryName, __installationId,
          __vehicleType)
    }
  }
}
