/*
 * Carries the single installationId navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "installationId". Both readers fall back to 0 when the key is
 * absent, matching the constructor default, so a destination opened without the argument sees
 * installation 0.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CalibrationTurnAngleFragmentArgs(
  val installationId: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("installationId", this.installationId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("installationId", this.installationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CalibrationTurnAngleFragmentArgs {
      bundle.setClassLoader(CalibrationTurnAngleFragmentArgs::class.java.classLoader)
      val __installationId : Int
      if (bundle.containsKey("installationId")) {
        __installationId = bundle.getInt("installationId")
      } else {
        __installationId = 0
      }
      return CalibrationTurnAngleFragmentArgs(__installationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        CalibrationTurnAngleFragmentArgs {
      val __installationId : Int?
      if (savedStateHandle.contains("installationId")) {
        __installationId = savedStateHandle["installationId"]
        // A SavedStateHandle can hold the key with a null value, which an Int argument cannot
        // represent, so this case throws instead of quietly using the default 0.
        if (__installationId == null) {
          throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
        }
      } else {
        __installationId = 0
      }
      return CalibrationTurnAngleFragmentArgs(__installationId)
    }
  }
}
