/*
 * One-off commands that the device dashboard's view model sends to its screen. Each carries what
 * the screen needs to open a dialog, a screen or another app, or to show an error or a success.
 * Several subclasses add read-only properties that return a constructor value under a second name,
 * such as deviceName for serialNumber or installationId for asbId, so both names read the same
 * data. The generated equals, hashCode and copy of these data classes use only the constructor
 * values and leave the alias properties out.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import androidx.annotation.StringRes
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class DevicesDashboardSingleAction : ISingleAction {

    data class ShowAddNtripProviderFragment(val device: DeviceEntity.Receiver) : DevicesDashboardSingleAction()
    object CurrentProviderNotFound : DevicesDashboardSingleAction()
    /**
     * ShowError carries the Throwable itself, and ShowErrorMessage carries only a string resource
     * id.
     */
    data class ShowError(val error: Throwable) : DevicesDashboardSingleAction()
    data class ShowErrorMessage(@StringRes val message: Int) : DevicesDashboardSingleAction()

    data class ShowCanCommunication(
        val serialNumber: String,
        val tractorSummary: String
    ) : DevicesDashboardSingleAction() {
        val deviceName: String get() = serialNumber
        val vehicleInfo: String get() = tractorSummary
    }

    object OnDeviceDeleted : DevicesDashboardSingleAction()
    object OnSelectedDeviceChanged : DevicesDashboardSingleAction()
    /**
     * The disconnect dialog gets the connected device. The change dialog gets both the device
     * being left and the device being switched to.
     */
    data class ShowDisconnectDialog(val connectedDeviceEntity: DeviceEntity) : DevicesDashboardSingleAction()
    data class ShowConnectionChangeDialog(
        val fromDeviceEntity: DeviceEntity,
        val toDeviceEntity: DeviceEntity
    ) : DevicesDashboardSingleAction()

    /**
     * Both ids are nullable here and in ShowSelectVehicle, so the screen must handle a null
     * vehicle or installation id.
     */
    data class ShowSelectProfile(val vehicleId: Int?, val asbId: Int?) : DevicesDashboardSingleAction() {
        val asbInstallationId: Int? get() = asbId
    }

    data class ShowSelectVehicle(val vehicleId: Int?, val asbId: Int?) : DevicesDashboardSingleAction() {
        val asbInstallationId: Int? get() = asbId
    }

    data class OpenToolboxApp(val deviceEntity: DeviceEntity.AutoSteerEcu) : DevicesDashboardSingleAction()
    object ShowUpdateAlgoDialog : DevicesDashboardSingleAction()
    object ShowSuccessfullySetUpAlgo : DevicesDashboardSingleAction()
    data class ShowNotPossiblePreciseCalibration(val vehicleType: VehicleType) : DevicesDashboardSingleAction()

    /**
     * The calibration square arrives as ready text, with its length unit, kit kind and vehicle
     * type carried next to it. asbId is also readable as installationId.
     */
    data class ShowPreciseCalibrationWarningInfo(
        val asbId: Int,
        val isDualKit: Boolean,
        val vehicleSquareDetails: String,
        val lengthUnit: LengthUnits,
        val vehicleType: VehicleType
    ) : DevicesDashboardSingleAction() {
        val installationId: Int get() = asbId
        val calibrationSquare: String get() = vehicleSquareDetails
        val lengthUnits: LengthUnits get() = lengthUnit
    }

    data class ShowAttentionPreciseCalibrationDeleteDialog(
        val asbId: Int,
        val vehicleType: VehicleType
    ) : DevicesDashboardSingleAction() {
        val installationId: Int get() = asbId
    }

    data class NavigateToTurnAngleCalibration(val asbId: Int) : DevicesDashboardSingleAction() {
        val installationId: Int get() = asbId
    }
}
