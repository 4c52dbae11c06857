/*
 * Holds the view state of a device connection wizard: the current step plus the choices gathered
 * along the way. Derived properties hand this whole state to the step, which computes the UI data
 * and the next step from it. Going back copies the state with the step's previous step. The
 * companion builds the first state for an equipment type and rejects unsupported types.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.selrivel_sdk.model.RtcmSource

data class ConnectionState(
    val step: DeviceConnectionStep<*>,
    val equipmentType: EquipmentType,
    val selectedInternetSource: InternetSource? = null,
    val scannedDeviceEntity: DeviceEntity? = null,
    val autoSteerConnectionType: AutosteerConnectionType? = null,
    val rtcmSource: RtcmSource? = null,
    val vehicleProfileInfo: VehicleProfilesInfo? = null
) : IViewState {

    /**
     * The indicator is shown only while the current step names a related indicator step.
     */
    val isIndicatorVisible: Boolean get() = step.relatedIndicatorStep != null

    val uiData: UiData get() = step.getUiData(this)

    /**
     * The step counts as final when it yields no next step for the current choices.
     */
    val isFinalStep: Boolean get() = step.getNextStep(this) == null

    /**
     * Returns null when there is no previous step; only the step is replaced, so earlier
     * selections stay.
     */
    fun popState(): ConnectionState? {
        return step.previousStep?.let {
            copy(step = it)
        }
    }

    companion object {

        fun initForEquipment(equipmentType: EquipmentType): ConnectionState {
            if (!allowedDevices().contains(equipmentType)) {
                // error throws an IllegalStateException, so callers must pass one of the allowed
                // types.
                error("Device of type: $equipmentType is incompatible with this connection flow")
            }
            val step = when (equipmentType) {
                EquipmentType.POWER_STEER,
                EquipmentType.DUAL_KIT,
                EquipmentType.STEER_READY -> DeviceConnectionStep.ConnectionDiagramStep
                EquipmentType.AUTO_STEER -> DeviceConnectionStep.AutoSteerConnectionTypeStep()
                else -> DeviceConnectionStep.InternetSetupStep.InternetSourceStep()
            }
            return ConnectionState(step, equipmentType)
        }

        private fun allowedDevices(): List<EquipmentType> {
            return listOf(
                EquipmentType.POWER_STEER,
                EquipmentType.STEER_READY,
                EquipmentType.ASB_L2,
                EquipmentType.L2,
                EquipmentType.DUAL_KIT,
                EquipmentType.AUTO_STEER
            )
        }
    }
}
