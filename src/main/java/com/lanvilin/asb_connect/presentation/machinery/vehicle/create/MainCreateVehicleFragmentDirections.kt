/*
 * Builds navigation directions from the create-vehicle screen to the vehicle screen that carry a
 * vehicle id and a steer-ready flag. The companion factory wraps both values in a private data
 * class, whose arguments getter packs them into a new Bundle under "vehicleId" and "isSteerReady"
 * on every read.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

class MainCreateVehicleFragmentDirections private constructor() {
  private data class ActionMainCreateVehicleFragmentToMainVehicleFragment(
    public val vehicleId: Int = 0,
    public val isSteerReady: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_mainCreateVehicleFragment_to_mainVehicleFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
      }
  }

  public companion object {
    /**
     * Callers that omit arguments navigate with vehicle id 0 and isSteerReady false.
     */
    public fun actionMainCreateVehicleFragmentToMainVehicleFragment(vehicleId: Int = 0,
        isSteerReady: Boolean = false): NavDirections =
        ActionMainCreateVehicleFragmentToMainVehicleFragment(vehicleId, isSteerReady)
  }
}
