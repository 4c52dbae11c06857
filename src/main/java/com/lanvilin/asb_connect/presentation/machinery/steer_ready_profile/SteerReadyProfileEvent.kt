/*
 * Inputs of the steer-ready profile screen. Each input is one case of a sealed hierarchy, so a
 * `when` over them must cover every case. Load fetches the lists. LoadResultSaving also fetches
 * them, then selects the saved vehicle and profile. The other cases carry the row the user
 * touched, or nothing for plain button presses.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import com.lanvilin.asb_connect.presentation.connection.contract.VehicleProfilesInfo
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SteerReadyProfileEvent : IViewEvent {
    data object Load : SteerReadyProfileEvent()

    /** The vehicle and profile just saved by an edit screen, to be selected after reloading. */
    data class LoadResultSaving(val initialData: VehicleProfilesInfo) : SteerReadyProfileEvent()

    /**
     * Carries the whole vehicle entity, not just its id, so the handler has the vehicle at hand
     * without a lookup.
     */
    data class SelectVehicle(val selectedVehicle: VehicleDetailsEntity) : SteerReadyProfileEvent()

    data class SelectProfile(val profile: ASBInstallationEntity) : SteerReadyProfileEvent()

    data class OnDeleteClick(val profile: ASBInstallationEntity) : SteerReadyProfileEvent()

    data object OnGoBackClick : SteerReadyProfileEvent()

    data object OnContinueClick : SteerReadyProfileEvent()

    data object OnContinuePortraitClick : SteerReadyProfileEvent()

    data object OnAddPortraitClick : SteerReadyProfileEvent()
}
