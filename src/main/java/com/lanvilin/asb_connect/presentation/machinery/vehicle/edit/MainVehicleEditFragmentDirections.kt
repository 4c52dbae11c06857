/*
 * Builds the navigation action from the vehicle edit screen to the installation editor. The
 * companion factory wraps the installation mode and the vehicle type name in a private
 * NavDirections class, which turns them into an arguments Bundle each time the bundle is read.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.`annotation`.CheckResult
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

class MainVehicleEditFragmentDirections private constructor() {
  private data class ActionMainVehicleEditFragmentToEditAsbInstallationFragment(
    public val upsertType: UpsertAsbInstallationType,
    public val vehicleTypeName: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_mainVehicleEditFragment_to_editAsbInstallationFragment

    /**
     * This is a getter, so every read builds a new Bundle from the two stored values.
     */
    public override val arguments: Bundle
      @CheckResult
      get() {
        val result = Bundle()
        // The storage method is chosen by checking at runtime which interface
        // UpsertAsbInstallationType implements. Parcelable is checked first, so a type that
        // implements both is stored as Parcelable. A type that implements neither throws when the
        // arguments are read, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putParcelable("upsertType", this.upsertType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putSerializable("upsertType", this.upsertType as Serializable)
        } else {
          throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("vehicleTypeName", this.vehicleTypeName)
        return result
      }
  }

  public companion object {
    @CheckResult
    public fun actionMainVehicleEditFragmentToEditAsbInstallationFragment(
      upsertType: UpsertAsbInstallationType,
      vehicleTypeName: String
    ): NavDirections =
        ActionMainVehicleEditFragmentToEditAsbInstallationFragment(upsertType, vehicleTypeName)
  }
}
