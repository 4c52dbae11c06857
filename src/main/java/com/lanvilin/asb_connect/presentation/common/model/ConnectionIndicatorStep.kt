/*
 * Defines the steps shown by a connection progress indicator as a sealed, Serializable hierarchy.
 * Each step carries the equipment type being connected and supplies titleId, the string resource
 * for its label that IndicatorStep requires. Titles come from getters evaluated on each read. Only
 * the receiver step changes its title with the equipment type; every other step returns one fixed
 * resource. Because the class is sealed, all step types are listed here, so a when over
 * ConnectionIndicatorStep can be exhaustive.
 */
package com.lanvilin.asb_connect.presentation.common.model

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep
import com.lanvilin.domain.entity.device.EquipmentType

import java.io.Serializable

/**
 * equipmentType is open so each subclass can redeclare it as its own constructor property and pass
 * the same value up. With Java serialization, a step can be written out only if its EquipmentType
 * value is serializable too.
 */
sealed class ConnectionIndicatorStep(open val equipmentType: EquipmentType): IndicatorStep, Serializable {

    class ReceiverConnectionIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        /**
         * Example: POWER_STEER gives the steering controller label and L2 gives the L2 receiver
         * label. Any EquipmentType not listed falls to R.string.common_empty rather than failing.
         */
        override val titleId: Int
            get() = when(equipmentType) {
                EquipmentType.POWER_STEER -> R.string.asb_connect_steering_controller
                EquipmentType.DUAL_KIT -> R.string.asb_connect_dual_kit_antenna
                EquipmentType.ASB_L2 -> R.string.asb_connect_receiver
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
                else -> R.string.common_empty
            }
    }

    /**
     * From here on, each step's title does not depend on equipmentType; the value is still passed
     * to the base class so every step carries it.
     */
    class InternetConnectionIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.asb_connect_internet_connection
    }

    class RTKSetupIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.asb_connect_rtk_setup
    }

    class PowerWheelIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.asb_connect_power_wheel
    }

    class CanSteerReadySetupIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.asb_connect_can_steer_ready_setup
    }

    class AutoSteerConnectionDiagramIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.auto_steer_step_connection_diagram
    }

    class AutoSteerWifiSettingsIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.auto_steer_step_connection_wifi_settings
    }

    class AutoSteerConnectEcuIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.auto_steer_step_connection_with_autosteer
    }

    class AutoSteerSearchEcuIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int get() = R.string.auto_steer_step_connection_search_ecu
    }

    class AutoSteerConnectionTypeIndicatorStep(override val equipmentType: EquipmentType): ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int
            get() = R.string.auto_steer_step_connection_type
    }
}
