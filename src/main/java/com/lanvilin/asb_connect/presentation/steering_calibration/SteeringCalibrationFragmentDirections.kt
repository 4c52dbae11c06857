/*
 * Builds the navigation action from the calibration screen to its success screen, packing the
 * calibrated installation and the vehicle into a Bundle. The outer class cannot be instantiated.
 * Callers use only the companion factory, which returns the private action type as a plain
 * NavDirections.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable

public class SteeringCalibrationFragmentDirections private constructor() {
  private data class ActionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(
    public val calibratedInstallation: ASBInstallationEntity?,
    public val vehicle: VehicleDetailsEntity?
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_steeringCalibrationFragment_to_steeringCalibrationSuccessFragment

    /**
     * Rebuilt on every read. The type checks below run on the entity classes, not on the values,
     * so null values are still stored under their keys.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is tried first, so a class implementing both interfaces is always stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          result.putParcelable("calibratedInstallation",
              this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
          result.putSerializable("calibratedInstallation",
              this.calibratedInstallation as Serializable?)
        } else {
          // Thrown only when arguments is read, not when the action is created.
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
        return result
      }
  }

  public companion object {
    public fun actionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(
      calibratedInstallation: ASBInstallationEntity?,
      vehicle: VehicleDetailsEntity?
    ): NavDirections = ActionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(calibratedInstallation, vehicle)
  }
}
