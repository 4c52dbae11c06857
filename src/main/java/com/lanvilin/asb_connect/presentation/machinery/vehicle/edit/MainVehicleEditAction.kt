/*
 * Defines the one-off actions the vehicle edit screen can emit as ISingleAction values, such as
 * closing, showing errors or snackbars, and navigating. Variants that carry data hold the payload
 * their handler needs.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class MainVehicleEditAction : ISingleAction {
    data class Close(val vehicleType: VehicleType? = null) : MainVehicleEditAction()
    /**
     * The error is a string resource id rather than text, so the receiver resolves it.
     */
    data class ShowError(@StringRes val error: Int) : MainVehicleEditAction()
    object ShowTotalWidthRecalculatedSnackBar : MainVehicleEditAction()
    data class ApplyNewDefSectionWidth(val value: Double) : MainVehicleEditAction()
    object NavigateToDetails : MainVehicleEditAction()
    data class NavigateToMeasurement(val lengthUnits: LengthUnits) : MainVehicleEditAction()
    data class ShowErrorCenterOffsetWithReverse(@StringRes val error: Int) : MainVehicleEditAction()
    data class ShowSetupParamsToController(val asbInstallationEntity: ASBInstallationEntity) : MainVehicleEditAction()
}
