/*
 * Carries two required string arguments, deviceName and vehicle, for a navigation destination,
 * converting them to and from a Bundle or a SavedStateHandle under the same two keys. The instance
 * methods write both values, and the static factories read them back, rejecting a missing key or a
 * null value with IllegalArgumentException. A round trip through either container therefore gives
 * back an equal instance.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CanCommunicationFragmentArgs(
  val deviceName: String,
  val vehicle: String
) : NavArgs {
  /**
   * The keys written here must match the ones fromBundle reads, or reading the bundle back fails
   * as if the argument were missing.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceName", this.deviceName)
    result.putString("vehicle", this.vehicle)
    return result
  }

  /**
   * Uses the same keys as toBundle, so both containers hold the arguments under identical names.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("deviceName", this.deviceName)
    result.set("vehicle", this.vehicle)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CanCommunicationFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = CanCommunicationFragmentArgs::class.java.classLoader
      // Presence and nullness are checked separately, so a key present with a null value gets a
      // different message from an absent key.
      val __deviceName : String?
      if (bundle.containsKey("deviceName")) {
        __deviceName = bundle.getString("deviceName")
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : String?
      if (bundle.containsKey("vehicle")) {
        __vehicle = bundle.getString("vehicle")
        if (__vehicle == null) {
          throw IllegalArgumentException("Argument \"vehicle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      // Reached only when both checks pass, and deviceName is checked first, so its error is
      // reported when both arguments are bad.
      return CanCommunicationFragmentArgs(__deviceName, __vehicle)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CanCommunicationFragmentArgs {
      // Follows the same missing-versus-null rules as fromBundle, but reads the arguments from the
      // saved state rather than a Bundle.
      val __deviceName : String?
      if (savedStateHandle.contains("deviceName")) {
        __deviceName = savedStateHandle["deviceName"]
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : String?
      if (savedStateHandle.contains("vehicle")) {
        __vehicle = savedStateHandle["vehicle"]
        if (__vehicle == null) {
          throw IllegalArgumentException("Argument \"vehicle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      return CanCommunicationFragmentArgs(__deviceName, __vehicle)
    }
  }
}
