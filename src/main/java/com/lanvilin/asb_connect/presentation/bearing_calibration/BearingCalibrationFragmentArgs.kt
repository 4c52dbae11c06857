/*
 * Holds the two arguments of the bearing calibration screen, installationId and navigationFlow,
 * and converts them to and from a Bundle or a SavedStateHandle. Writers and readers use the same
 * string keys, and each reader falls back to the defaults, 0 and NAVIGATION, when a key is absent.
 * navigationFlow is stored as Parcelable if its type implements that interface, and otherwise as
 * Serializable, decided by a runtime check on the class.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

data class BearingCalibrationFragmentArgs(
  val installationId: Int = 0,
  val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("installationId", this.installationId)
    // If BearingCalibrationFlow implements neither interface, the key is left out, and fromBundle
    // then returns NAVIGATION.
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("installationId", this.installationId)
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BearingCalibrationFragmentArgs {
      // The class loader is set on the bundle so it can rebuild navigationFlow from its parcelled
      // or serialized form.
      bundle.classLoader = BearingCalibrationFragmentArgs::class.java.classLoader
      val `__installationId`: Int
      if (bundle.containsKey("installationId")) {
        // getInt yields 0 when the stored value is not an int, so that case and the absent case
        // give the same result.
        `__installationId` = bundle.getInt("installationId")
      } else {
        `__installationId` = 0
      }
      val `__navigationFlow`: BearingCalibrationFlow
      if (bundle.containsKey("navigationFlow")) {
        // If the key is present but the type cannot be stored, the method throws instead of
        // falling back to the default.
        if (!Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) &&
            !Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that holds null throws here instead of reading as NAVIGATION.
        `__navigationFlow` = bundle.get("navigationFlow") as BearingCalibrationFlow?
            ?: throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
      } else {
        `__navigationFlow` = BearingCalibrationFlow.NAVIGATION
      }
      return BearingCalibrationFragmentArgs(`__installationId`, `__navigationFlow`)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BearingCalibrationFragmentArgs {
      val `__installationId`: Int?
      if (savedStateHandle.contains("installationId")) {
        `__installationId` = savedStateHandle["installationId"]
        // Unlike fromBundle, a key present with a null value throws here instead of reading as 0.
        if (`__installationId` == null) {
          throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
        }
      } else {
        `__installationId` = 0
      }
      val `__navigationFlow`: BearingCalibrationFlow?
      if (savedStateHandle.contains("navigationFlow")) {
        if (!Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) &&
            !Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        `__navigationFlow` = savedStateHandle["navigationFlow"]
        if (`__navigationFlow` == null) {
          throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
        }
      } else {
        // For example, an empty handle gives BearingCalibrationFragmentArgs(0, NAVIGATION), the
        // same as the constructor defaults.
        `__navigationFlow` = BearingCalibrationFlow.NAVIGATION
      }
      return BearingCalibrationFragmentArgs(`__installationId`, `__navigationFlow`)
    }
  }
}
