/*
 * Renders one vehicle profile element (a calibration step, the power steer profile or the selected
 * vehicle) as a dashboard row. Private computed properties derive the title, name, icon, status
 * text, status colour and attention background from the element's subtype, its isCompleted flag
 * and the row's enabled state. bind applies all of these to the holder on every call. Taps on the
 * container or on the optional next button call onItemClick with the element.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.VehicleProfileElement
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha

@EpoxyModelClass
abstract class VehicleProfileEpoxyModel : EpoxyModelWithHolder<AdditionalItemItemHolder>() {

  @EpoxyAttribute
  lateinit var vehicleProfileElement: VehicleProfileElement

  @EpoxyAttribute
  var onItemClick: (element: VehicleProfileElement) -> Unit = {}

  @EpoxyAttribute
  var available: Boolean = false


  /**
   * A row is enabled only when both flags are true, so available = false disables every row
   * whatever the element's own flag says.
   */
  private val enabled: Boolean
    get() = available && vehicleProfileElement.enabled

  /**
   * Calibration kinds map to fixed strings. Profile and vehicle rows show their entity's name and
   * fall back to placeholder text when the entity or the name is null. The when has no else
   * branch, so a new subtype needs a branch here.
   */
  private fun getName(context: Context): String {
    return when (val type = vehicleProfileElement) {
      is VehicleProfileElement.TiltCalibration -> context.getString(R.string.common_tilt_calibration)
      is VehicleProfileElement.HeadingCalibration -> context.getString(R.string.common_heading_calibration)
      is VehicleProfileElement.TurnAngelCalibration -> context.getString(R.string.common_turn_angel_calibration)
      is VehicleProfileElement.PowerSteerProfile -> type.asbInstallationEntity?.profileName
          ?: context.getString(R.string.asb_my_equipment_no_profile_temp)

      is VehicleProfileElement.SelectedVehicle -> type.vehicleDetailsEntity?.vehicleProfileName
          ?: context.getString(R.string.asb_my_equipment_no_vehicle_temp)

      is VehicleProfileElement.SteeringCalibration -> context.getString(R.string.common_accuracy_turn_angle_calibration)
    }
  }

  /**
   * Only profile and vehicle rows get a real title. Calibration rows get common_empty, and
   * isTitleVisible hides their title anyway.
   */
  private val titleId: Int
    @StringRes get() {
      return when {
        vehicleProfileElement is VehicleProfileElement.PowerSteerProfile -> {
          R.string.asb_powersteer_profile
        }

        vehicleProfileElement is VehicleProfileElement.SelectedVehicle -> {
          R.string.asb_my_equipment_selected_vehicle
        }

        else -> {
          R.string.common_empty
        }
      }
    }

  private val isTitleVisible: Boolean
    get() = when (vehicleProfileElement) {
      is VehicleProfileElement.TiltCalibration,
      is VehicleProfileElement.HeadingCalibration,
      is VehicleProfileElement.TurnAngelCalibration,
      is VehicleProfileElement.SteeringCalibration -> false

      else -> true
    }

  /**
   * The status chip appears only on the four calibration kinds, and only while the row is enabled.
   */
  private val isStatusVisible: Boolean
    get() = when (vehicleProfileElement) {
      is VehicleProfileElement.TiltCalibration,
      is VehicleProfileElement.HeadingCalibration,
      is VehicleProfileElement.TurnAngelCalibration,
      is VehicleProfileElement.SteeringCalibration -> enabled

      else -> false
    }

  /**
   * Branch order matters. A completed SteeringCalibration shows "calibrated", an incomplete one
   * shows "optional", and any other incomplete element shows "not calibrated".
   * statusBackgroundColor follows the same order: green, grey border, red.
   */
  private val statusTextId: Int
    @StringRes get() = when {
      vehicleProfileElement.isCompleted -> R.string.asb_calibrated
      vehicleProfileElement is VehicleProfileElement.SteeringCalibration -> R.string.common_optional
      else -> R.string.asb_not_calibrated
    }

  private val statusBackgroundColor: Int
    @ColorRes get() = when {
      vehicleProfileElement.isCompleted -> R.color.color_green
      vehicleProfileElement is VehicleProfileElement.SteeringCalibration -> R.color.color_gray_border
      else -> R.color.color_red
    }

  private val iconId: Int
    @DrawableRes get() {
      // The CAN icon is chosen only when isCanInstallation is exactly true, so a null entity falls
      // back to the power steer icon. Likewise, a null vehicle or any type other than COMBINE gets
      // the connection icon.
      return when (val type = vehicleProfileElement) {
        is VehicleProfileElement.TiltCalibration -> R.drawable.ic_asb_tilt_calibration_small

        is VehicleProfileElement.PowerSteerProfile -> if (type.asbInstallationEntity?.isCanInstallation == true) {
          R.drawable.ic_asb_can_profile
        } else {
          R.drawable.ic_asb_component_powersteer
        }

        is VehicleProfileElement.SelectedVehicle -> if (type.vehicleDetailsEntity?.type == VehicleType.COMBINE) {
          R.drawable.ic_vehicle_setup_combine
        } else {
          R.drawable.ic_vehicle_connection
        }

        is VehicleProfileElement.HeadingCalibration -> R.drawable.ic_asb_heading_calibration_small
        is VehicleProfileElement.TurnAngelCalibration -> R.drawable.ic_asb_turn_angel_calibration_small
        is VehicleProfileElement.SteeringCalibration -> R.drawable.ic_precise_turn_angle_calibration
      }
    }

  /**
   * True only for an incomplete SelectedVehicle on an enabled row. It drives both the light-red
   * background and the stvItemStatus visibility.
   */
  private val iShowNeedAttention: Boolean
    get() = vehicleProfileElement.let { element ->
      element is VehicleProfileElement.SelectedVehicle && !element.isCompleted && enabled
    }

  private val backgroundColorId: Int
    @ColorRes get() = when {
      iShowNeedAttention -> R.color.color_red_light
      else -> R.color.color_white
    }

  override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_other_params

  override fun bind(holder: AdditionalItemItemHolder) {
    super.bind(holder)
    with(holder) {
      // btnNext is nullable, so the safe calls skip these steps when the layout has no such view.
      btnNext?.isVisible = true
      tvName.isSelected = true
      container.setBackgroundResource(backgroundColorId)
      container.setEnabledWithAlpha(enabled)
      stvItemStatus.isVisible = iShowNeedAttention
      btnNext?.isEnabled = enabled
      // A single lambda serves both views, so the button and the whole row fire the same callback.
      // It is rebuilt on each bind, so recycled holders report this model's element.
      val onItemClickBlock: (View) -> Unit = { onItemClick(vehicleProfileElement) }
      btnNext?.setDebouncedOnClickListener(block = onItemClickBlock)
      container.setDebouncedOnClickListener(block = onItemClickBlock)

      ivItemIcon.setImageResource(iconId)
      tvTitle.setText(titleId)
      tvTitle.isVisible = isTitleVisible
      tvName.text = getName(context)

      tvStatus.isVisible = isStatusVisible
      // The text is set even while the chip is hidden, so a reused holder never keeps a stale
      // label.
      tvStatus.setText(statusTextId)
      // The colour resource id is resolved to a colour int with the holder's context, then wrapped
      // as a single-colour tint for the chip background.
      tvStatus.backgroundTintList = ColorStateList.valueOf(
          ContextCompat.getColor(context, statusBackgroundColor)
      )
    }
  }
}
