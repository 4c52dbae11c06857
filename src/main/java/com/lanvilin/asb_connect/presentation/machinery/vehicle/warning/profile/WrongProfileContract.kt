/*
 * Defines the MVI pieces of the wrong-profile screen. The state sets two vehicles and their
 * installations beside the ASB serial number. View events either ask for data or report a tractor
 * choice, and one-shot actions either finish with a vehicle id or carry an error text.
 * OnChangeOption is the one reduce event, and it fills every state field in a single copy. The
 * state therefore moves straight from its null defaults to a complete pair of vehicles and
 * profiles.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * The vehicle (and its active profile) the controller runs with, against the one the task
 * asks for.
 */
data class WrongProfileState(
    val vehicleFromController: VehicleDetailsEntity? = null,
    val vehicleFromControllerProfile: ASBInstallationEntity? = null,
    val vehicleFromTask: VehicleDetailsEntity? = null,
    val vehicleFromTaskProfile: ASBInstallationEntity? = null,
    val asbSerialNumber: String = ""
) : IViewState

sealed class WrongProfileEvent : IViewEvent {
    /**
     * Carries the task-side and controller-side vehicle ids together with the serial number.
     */
    data class LoadVehicleDataEvent(
        val taskVehicleId: Int,
        val controllerVehicleId: Int,
        val asbSerialNumber: String
    ) : WrongProfileEvent()

    /**
     * The payload is an installation id, not a vehicle id.
     */
    data class OnTractorSelectEvent(val selectedInstallationId: Int) : WrongProfileEvent()
}

sealed class WrongProfileAction : ISingleAction {
    data class Finish(val vehicleId: Int) : WrongProfileAction()
    /**
     * The error arrives as a ready-made string rather than a Throwable.
     */
    data class OnError(val error: String) : WrongProfileAction()
}

sealed class WrongProfileReduceEvent : IReduceEvent<WrongProfileState> {
    data class OnChangeOption(
        val vehicleFromController: VehicleDetailsEntity,
        val vehicleFromControllerProfile: ASBInstallationEntity,
        val vehicleFromTask: VehicleDetailsEntity,
        val vehicleFromTaskProfile: ASBInstallationEntity,
        val asbSerialNumber: String
    ) : WrongProfileReduceEvent() {
        /**
         * copy assigns all five of the state's properties, so the reduced state doesn't depend on
         * previousState at all.
         */
        override fun reduce(previousState: WrongProfileState): WrongProfileState =
            previousState.copy(
                vehicleFromController = vehicleFromController,
                vehicleFromControllerProfile = vehicleFromControllerProfile,
                vehicleFromTask = vehicleFromTask,
                vehicleFromTaskProfile = vehicleFromTaskProfile,
                asbSerialNumber = asbSerialNumber
            )
    }
}

/** Told by the wrong-profile dialog what the user chose. */
interface ReselectVehicleClick {
    fun onReselectClick()
    fun onVehicleSelect(vehicleId: Int)
}
