/*
 * Draws one installation profile as a card. The card shows the profile's name, whether it is
 * active, an icon, and the tilt and bearing calibration states. The owner sets the item, callbacks
 * and flags on the model, and Epoxy then calls bind with a holder that looks up the card's views
 * by id. bind sets every view from the model's current fields, so a bind after a field changes
 * redraws the card in full.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.proflle

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class EpoxyProfileModel : EpoxyModelWithHolder<EpoxyProfileModel.EpoxyProfileHolder>() {

    /**
     * Listeners are set again on each bind, so a reused holder always calls back with this model's
     * item and not a stale one.
     */
    override fun bind(holder: EpoxyProfileHolder) {
        super.bind(holder)
        with(holder) {
            mainLayout.setOnClickListener {
                onItemClick(item)
            }
            btnEdit.setOnClickListener{
                onEditClick(item)
            }
            nameTextView.text = item.profileName
            // The mask and tick show only when both flags are true. An active item with
            // showActiveStatus set to false shows neither.
            maskView.isVisible = item.isActive && showActiveStatus
            checkedIcon.isVisible = item.isActive && showActiveStatus
            selectionLayout.isSelected = selected
            updateStatusOfCalibration(holder)

            // This only hides the button. The click listener below is still set whatever
            // deleteAllowed is.
            btnRemove.isVisible = deleteAllowed
            btnRemove.setOnClickListener {
                onRemoveClick(item)
            }
            // Only dual-kit profiles show the bearing row. Its text is still updated for every
            // type below.
            clBearingCalibration.isVisible = item.installationType == InstallationType.DUAL_KIT
            // The when is used as a value, so it must cover every InstallationType. A new type
            // needs its own branch here. A one-device profile picks its icon from
            // isCanInstallation.
            imProfileIcon.setImageResource(
                when (item.installationType) {
                    InstallationType.ONE_DEVICE -> {
                        if (item.isCanInstallation) {
                            R.drawable.ic_asb_can_profile
                        } else {
                            R.drawable.ic_asb_powersteer_profile
                        }
                    }
                    InstallationType.DUAL_KIT -> R.drawable.ic_dual_kit_black
                }
            )
            updateBearingCalibrationStatus(holder)
        }
    }

    /**
     * A calibrated profile shows the calibrated string in black. Any other profile shows the
     * not-calibrated string in the disabled switch colour.
     */
    private fun updateStatusOfCalibration(holder: EpoxyProfileHolder) {
        with(holder) {
            tvTiltCompensationStatus.setText(
                if (item.isCalibrated) {
                    R.string.asb_calibration_profile_status_calibrated
                } else {
                    R.string.asb_calibration_profile_status_not_calibrated
                }
            )

            tvTiltCompensationStatus.setTextColor(
                if (item.isCalibrated) {
                    ContextCompat.getColor(context,R.color.color_black)
                } else {
                    ContextCompat.getColor(context,R.color.switch_color_disabled)
                }
            )
        }
    }

    /**
     * Follows the same rule as the tilt status, but reads isHeadingCalibrated.
     */
    private fun updateBearingCalibrationStatus(holder: EpoxyProfileHolder) {
        with(holder) {
            tvBearingCalibrationStatus.setText(
                if (item.isHeadingCalibrated) {
                    R.string.asb_calibration_profile_status_calibrated
                } else {
                    R.string.asb_calibration_profile_status_not_calibrated
                }
            )

            tvBearingCalibrationStatus.setTextColor(
                if (item.isHeadingCalibrated) {
                    ContextCompat.getColor(context,R.color.color_black)
                } else {
                    ContextCompat.getColor(context,R.color.switch_color_disabled)
                }
            )
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.item_asb_vehicle_powersteer_profile
    }

    /**
     * Must be set before bind runs, or reading it throws. The controller sets it for each card.
     */
    lateinit var item: ASBInstallationEntity
    var onItemClick: (ASBInstallationEntity) -> Unit = {}
    var onEditClick: (ASBInstallationEntity) -> Unit = {}
    var onRemoveClick: (ASBInstallationEntity) -> Unit = {}
    /**
     * The controller leaves these three at their defaults: remove button and active status shown,
     * not selected.
     */
    var deleteAllowed: Boolean = true
    var showActiveStatus: Boolean = true
    var selected = false

    /**
     * Each property looks up its view by id in the inflated card layout.
     */
    class EpoxyProfileHolder : BaseEpoxyHolder() {
        val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
        val selectionLayout by bind<ViewGroup>(R.id.selection_layout)
        val btnEdit by bind<Button>(R.id.btn_edit)
        val nameTextView by bind<TextView>(R.id.tv_name)
        val btnRemove by bind<Button>(R.id.btn_remove)
        val tvTiltCompensationStatus by bind<TextView>(R.id.tv_tilt_compensation_status)
        val maskView by bind<View>(R.id.v_mask_selected)
        val checkedIcon by bind<ImageView>(R.id.iv_vehicle_profile_checked_icon)
        val tvBearingCalibrationStatus by bind<TextView>(R.id.tv_bearing_calibration_status)
        val clBearingCalibration by bind<ConstraintLayout>(R.id.cl_bearing_calibration)
        val imProfileIcon by bind<ImageView>(R.id.im_icon)
    }
}
