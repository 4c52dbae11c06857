/*
 * Builds the navigation action from the equipment selector screen to the connection screen,
 * carrying the chosen equipment type and a vehicle id. The companion factory returns a private
 * data class whose arguments getter packs both values into a new Bundle under fixed keys.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable

class EquipmentSelectorFragmentDirections private constructor() {
  companion object {
    /**
     * vehicleId is 0 when the caller leaves it out.
     */
    public fun actionEquipmentSelectorFragmentToConnectionFragment(equipmentType: EquipmentType,
        vehicleId: Int = 0): NavDirections = ActionEquipmentSelectorFragmentToConnectionFragment(equipmentType,
        vehicleId)
  }

  private data class ActionEquipmentSelectorFragmentToConnectionFragment(
    public val equipmentType: EquipmentType,
    public val vehicleId: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_equipmentSelectorFragment_to_connectionFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        // The test is on the class, not the value, so every call takes the same branch; Parcelable
        // is checked first and wins if both apply.
        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          result.putParcelable("equipmentType", this.equipmentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          result.putSerializable("equipmentType", this.equipmentType as Serializable)
        } else {
          throw UnsupportedOperationException(EquipmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

  }
}
