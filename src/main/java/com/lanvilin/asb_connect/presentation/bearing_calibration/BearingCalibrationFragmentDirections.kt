/*
 * Builds the two navigation actions that leave the bearing calibration screen. One goes to the
 * success screen and carries the calibrated installation, the vehicle and the flow. The other goes
 * to the test drive graph with no arguments. Callers obtain NavDirections only through the
 * companion functions, because the constructor and the action type are private.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity

import java.io.Serializable

class BearingCalibrationFragmentDirections private constructor() {
  /**
   * As a data class, two actions with equal installation, vehicle and flow compare equal.
   */
  private data class ActionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
    val calibratedInstallation: ASBInstallationEntity?,
    val vehicle: VehicleDetailsEntity?,
    val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_bearingCalibrationFragment_to_bearingCalibrationSuccessFragment

    /**
     * The bundle is rebuilt on every read of arguments. Each entity is stored as Parcelable or
     * Serializable according to a runtime check on its class.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          // The nullable casts let a null installation or vehicle be stored as a null value under
          // its key.
          result.putParcelable("calibratedInstallation", this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          result.putSerializable("calibratedInstallation",
              this.calibratedInstallation as Serializable?)
        } else {
          // Unlike navigationFlow, an entity type that supports neither interface makes reading
          // arguments throw.
          throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
          result.putParcelable("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
          result.putSerializable("vehicle", this.vehicle as Serializable?)
        } else {
          throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // navigationFlow is never null here. If its type supports neither interface, the key is
        // left out.
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
        }
        return result
      }
  }

  companion object {
    fun actionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
      calibratedInstallation: ASBInstallationEntity?,
      vehicle: VehicleDetailsEntity?,
      navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
    ): NavDirections =
        ActionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(calibratedInstallation,
        vehicle, navigationFlow)

    /**
     * ActionOnlyNavDirections supplies an empty argument bundle, so the test drive graph receives
     * nothing from this screen.
     */
    fun actionBearingCalibrationFragmentToTestDriveGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_bearingCalibrationFragment_to_testDriveGraph)
  }
}
