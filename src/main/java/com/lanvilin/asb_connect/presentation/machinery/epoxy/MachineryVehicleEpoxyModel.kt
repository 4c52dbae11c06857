/*
 * Renders one vehicle row in an Epoxy list of machinery vehicles. bind copies fields of the
 * wrapped vehicle details into the holder's views and wires the row, edit and remove clicks to
 * callbacks that receive those details. The boolean attributes and the details decide which
 * buttons, labels and groups are visible. The calibration and profile info groups are hidden on
 * every bind. The profile shown is the first available profile marked active, with a fallback
 * string when there is none.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.google.android.material.button.MaterialButton

@EpoxyModelClass
abstract class MachineryVehicleEpoxyModel : EpoxyModelWithHolder<MachineryVehicleEpoxyModel.VehicleDetailsItemHolder>() {

    @EpoxyAttribute
    lateinit var vehicle: MachineryVehicle

    @EpoxyAttribute
    @JvmField
    var isVehicleSelected: Boolean = false

    /**
     * Controls only vehicleCalibrationGroup; calibrationGroup and profileInfoGroup are forced to
     * GONE regardless of this flag.
     */
    @EpoxyAttribute
    var showCalibrationGroup: Boolean = false

    /**
     * Each callback gets vehicle.vehicleDetails rather than the MachineryVehicle wrapper; the
     * defaults do nothing.
     */
    @EpoxyAttribute
    var onItemClick: (vehicle: VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onEdit: (vehicle: VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onRemove: (vehicle: VehicleDetailsEntity) -> Unit = {}

    /**
     * When false, the matching button is set to GONE, but its click listener is still assigned in
     * bind.
     */
    @EpoxyAttribute
    var deleteAllowed: Boolean = true

    @EpoxyAttribute
    var editAllowed: Boolean = true

    override fun getDefaultLayout() = R.layout.item_asb_machinery_vehicle

    override fun bind(holder: VehicleDetailsItemHolder) {
        super.bind(holder)
        val context = holder.rootContainer.context
        val lengthUnits = vehicle.vehicleDetails.lengthUnits

        holder.rootContainer.setOnClickListener { onItemClick(vehicle.vehicleDetails) }
        // Any type other than COMBINE, including future ones, falls back to the tractor icon.
        holder.imVehicle.setImageResource(
            if (vehicle.vehicleDetails.type == VehicleType.COMBINE)
                R.drawable.ic_vehicle_setup_combine
            else R.drawable.ic_vehicle_setup_tractor
        )
        // The CAN badge appears only when isCan converts to true through asBoolean; otherwise it
        // is GONE and takes no space.
        holder.imCanLabel.visibility =
            if (vehicle.vehicleDetails.isCan.asBoolean()) View.VISIBLE else View.GONE
        holder.editBtn.visibility = if (editAllowed) View.VISIBLE else View.GONE
        holder.editBtn.setOnClickListener { onEdit(vehicle.vehicleDetails) }
        holder.removeBtn.visibility = if (deleteAllowed) View.VISIBLE else View.GONE
        holder.removeBtn.setOnClickListener { onRemove(vehicle.vehicleDetails) }
        holder.nameTextView.text = vehicle.vehicleDetails.name
        // Coverage width and wheel base are both formatted with the same lengthUnits taken from
        // the details, so they always share one unit.
        holder.axesValueTextView.text =
            lengthUnits.toFormattedDisplayValue(vehicle.vehicleDetails.coverageWidth, context)
        // The fallback text is used when no profile is active or when the active profile's name is
        // null.
        holder.profileNameTextView.text = getActiveProfile()?.profileName
            ?: context.getText(R.string.asb_no_active_profile)
        holder.rootContainer.isSelected = isVehicleSelected
        holder.tvWheelBase.text =
            lengthUnits.toFormattedDisplayValue(vehicle.vehicleDetails.wheelBase, context)
        // These two groups are reset on every bind, so a recycled holder never keeps a visible
        // state from an earlier row.
        holder.calibrationGroup.visibility = View.GONE
        holder.profileInfoGroup.visibility = View.GONE
        // The average wheel angle is converted with toInt, turned into a string and then formatted
        // as degrees by the fragment's helper.
        holder.angleCalibrationStateTextView.text =
            EditMeasurementsFragment.toDegreeValue(vehicle.vehicleDetails.averageWheelAngle.toInt().toString())
        holder.tvCalibrationTurnAngle.text = context.getString(
            if (vehicle.vehicleDetails.isWheelAngleCalibrated)
                R.string.asb_calibrated
            else R.string.asb_not_calibrated
        )

        holder.tvCalibrationPrecise.text = context.getString(
            if (vehicle.vehicleDetails.isSteerCalibrated)
                R.string.asb_calibrated
            else R.string.asb_not_calibrated
        )

        holder.vehicleCalibrationGroup.visibility =
            if (!showCalibrationGroup) View.GONE else View.VISIBLE
    }

    /**
     * find returns the first profile with isActive set, so if several are active only the earliest
     * in the list is shown; an empty list gives null.
     */
    private fun getActiveProfile(): ASBInstallationEntity? =
        vehicle.availableProfiles.find { it.isActive }

    /**
     * Each property looks up its view by id in item_asb_machinery_vehicle, so these ids must exist
     * in that layout.
     */
    class VehicleDetailsItemHolder : BaseEpoxyHolder() {
        val rootContainer by bind<View>(R.id.cl_container)
        val imVehicle by bind<AppCompatImageView>(R.id.im_image)
        val nameTextView by bind<TextView>(R.id.tv_name)
        val axesValueTextView by bind<TextView>(R.id.tv_axes_value)
        val profileNameTextView by bind<TextView>(R.id.tv_profile_value)
        val calibrationStateTextView by bind<TextView>(R.id.tv_tilt_compensation_value)
        val calibrationGroup by bind<Group>(R.id.calibration_group)
        val profileInfoGroup by bind<Group>(R.id.profile_info_group)
        val editBtn by bind<MaterialButton>(R.id.btn_edit)
        val removeBtn by bind<MaterialButton>(R.id.btn_remove)
        val tvWheelBase by bind<TextView>(R.id.tv_wheel_base)
        val wheelBaseGroup by bind<Group>(R.id.wheel_base_group)
        val angleCalibrationStateTextView by bind<TextView>(R.id.tv_angle_calibration_value)
        val tvCalibrationTurnAngle by bind<TextView>(R.id.tv_calibration_turn_angle)
        val tvCalibrationPrecise by bind<TextView>(R.id.tv_calibration_precise)
        val vehicleCalibrationGroup by bind<Group>(R.id.vehicle_calibration_group)
        val imCanLabel by bind<AppCompatImageView>(R.id.im_can_label)
    }
}
