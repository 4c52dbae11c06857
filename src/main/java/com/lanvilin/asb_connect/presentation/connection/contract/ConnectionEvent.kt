/*
 * Events that the connection wizard's screens send to its view model. They cover taps on the
 * shared continue and back buttons, step progress updates, moves between steps, and the vehicle
 * profile and installation ids. Each selection event extends ProceedToNextStepEvent, so a handler
 * that matches that type also receives the chosen internet source, controller, connection type or
 * correction source.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.selrivel.selrivel_sdk.model.RtcmSource

sealed class ConnectionEvent : IViewEvent {

    sealed class ClickEvent : ConnectionEvent() {
        object Continue : ClickEvent()
        object GoBack : ClickEvent()
    }

    sealed class StepEvent : ConnectionEvent() {
        data class UpdateStepProgress(val stepProgress: StepProgress) : StepEvent()

        /**
         * Left open so that the choice-carrying events below can subclass it and still be handled
         * as a move forward.
         */
        open class ProceedToNextStepEvent : StepEvent()

        class ProceedToPrevStepEvent : StepEvent()

        class SelectInternetSourceEvent(val selectedSource: InternetSource) : ProceedToNextStepEvent()

        class ControllerSelectedEvent(val selectedDeviceEntity: DeviceEntity) : ProceedToNextStepEvent()

        class AutoSteerConnectionTypeSelectedEvent(
            val autoSteerConnectionType: AutosteerConnectionType
        ) : ProceedToNextStepEvent()

        class SelectedRtcmSourceEvent(val rtcmSource: RtcmSource) : ProceedToNextStepEvent()
    }

    data class SetProfilesIds(val vehicleProfileId: Int, val asbInstallationId: Int) : ConnectionEvent()
}
