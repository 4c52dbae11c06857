package com.lanvilin.asb_connect.presentation.can_communication

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/** State of one CAN status field as the steer-ready controller reports it. */
enum class CANCommunicationItemStatus {
    ENABLE,
    DISABLE,
    NOT_SUPPORTED,
}

/** A status field's value (its bits read as a number): 1 on, 0 off, anything else not supported. */
fun Int.toCanCommunicationItemStatus(): CANCommunicationItemStatus = when (this) {
    1 -> CANCommunicationItemStatus.ENABLE
    0 -> CANCommunicationItemStatus.DISABLE
    else -> CANCommunicationItemStatus.NOT_SUPPORTED
}

/** One row of the CAN communication list. [disable] marks a value that could not be read. */
sealed class CanUIItem(
    @StringRes val titleStringId: Int,
    @StringRes val tipMessage: Int,
    @DrawableRes val icon: Int,
) {
    abstract val disable: Boolean

    val valueNotReadable: Boolean get() = disable

    @get:StringRes
    open val statusStringId: Int
        get() = when ((this as? StatusItem)?.status) {
            CANCommunicationItemStatus.ENABLE -> R.string.as_status_enabled
            CANCommunicationItemStatus.DISABLE -> R.string.as_status_disabled
            else -> R.string.common_not_supported
        }

    /** The rows that show an on/off field. */
    interface StatusItem {
        val status: CANCommunicationItemStatus
    }

    data class CanCommunicationStatus(
        override val status: CANCommunicationItemStatus = CANCommunicationItemStatus.NOT_SUPPORTED,
        override val disable: Boolean = false,
    ) : CanUIItem(R.string.asb_can_communication, R.string.asbo_can_tip_communication, R.drawable.ic_asb_can), StatusItem

    data class SteeringWheelStatus(
        override val status: CANCommunicationItemStatus = CANCommunicationItemStatus.NOT_SUPPORTED,
        override val disable: Boolean = false,
    ) : CanUIItem(R.string.asbo_can_item_steering_wheel, R.string.asbo_can_tip_steering_wheel, R.drawable.btn_steer_wheel), StatusItem

    data class VehicleCalibrationStatus(
        override val status: CANCommunicationItemStatus = CANCommunicationItemStatus.NOT_SUPPORTED,
        override val disable: Boolean = false,
    ) : CanUIItem(R.string.asbo_can_item_vehicle_calibration, R.string.asbo_can_tip_vehicle_calibration, R.drawable.ic_asb_can_profile), StatusItem

    data class AutoSteerStatus(
        override val status: CANCommunicationItemStatus = CANCommunicationItemStatus.NOT_SUPPORTED,
        override val disable: Boolean = false,
    ) : CanUIItem(R.string.asbo_can_item_autosteer, R.string.asbo_can_tip_autosteer, R.drawable.ic_asb_autosteer_ecu), StatusItem

    data class RoadingModeStatus(
        override val status: CANCommunicationItemStatus = CANCommunicationItemStatus.NOT_SUPPORTED,
        override val disable: Boolean = false,
    ) : CanUIItem(R.string.asbo_can_item_roading_mode, R.string.asbo_can_tip_roading_mode, R.drawable.ic_asb_warning_never_drive_on_roads), StatusItem

    /** The wheel angle in degrees (two decimals). */
    data class WheelAngleStatus(
        val status: Double = 0.0,
        override val disable: Boolean = true,
    ) : CanUIItem(R.string.asbo_can_item_wheel_angle, R.string.asbo_can_tip_wheel_angle, R.drawable.ic_asb_power_wheel_52)
}

data class CanCommunicationState(
    val deviceName: String,
    val vehicleInfo: String,
    val canCommunicationStatus: CanUIItem.CanCommunicationStatus = CanUIItem.CanCommunicationStatus(),
    val steeringWheelStatus: CanUIItem.SteeringWheelStatus = CanUIItem.SteeringWheelStatus(),
    val vehicleCalibrationStatus: CanUIItem.VehicleCalibrationStatus = CanUIItem.VehicleCalibrationStatus(),
    val autoSteerStatus: CanUIItem.AutoSteerStatus = CanUIItem.AutoSteerStatus(),
    val roadingModeStatus: CanUIItem.RoadingModeStatus = CanUIItem.RoadingModeStatus(),
    val wheelAngleStatus: CanUIItem.WheelAngleStatus = CanUIItem.WheelAngleStatus(),
) {
    /** The rows in list order. */
    val items: List<CanUIItem>
        get() = listOf(
            canCommunicationStatus,
            steeringWheelStatus,
            vehicleCalibrationStatus,
            autoSteerStatus,
            roadingModeStatus,
            wheelAngleStatus,
        )
}

sealed class CanCommunicationEvent {
    object OnCloseClick : CanCommunicationEvent()
    data class OnItemClick(val item: CanUIItem) : CanCommunicationEvent()
}

sealed class CanCommunicationAction {
    object Close : CanCommunicationAction()
    data class ShowHintDialog(val item: CanUIItem) : CanCommunicationAction()
}
