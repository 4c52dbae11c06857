/*
 * Syncs the vehicle's active ASB installation with the device in a fixed order. It loads the
 * profile and installation, skips everything if the persisted LAST_ASB_INSTALLATION_ID already
 * matches, settles the wheel base, and validates the measurements and the profile match. It then
 * sends the activated installation and pushes each calibrated value. Outcomes reach the UI only
 * through errorLiveData and _isDualKitLiveData. The preference is written only after a successful
 * save, so it ties the early skip to the save result.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

/**
 * Pushes the vehicle's active ASB installation to the device at most once per installation id,
 * posting an error and stopping early when there is no active installation or the measurements are
 * invalid. Returns true when the installation is on the device (sent now or before).
 */
internal suspend fun TrackParamsViewModel.sendAsbInstallationToDeviceSteps(vehicleId: Long): Boolean {
    // The Long id is narrowed with toInt, which keeps only its low 32 bits.
    val installationResult = getVehicleWithActiveInstallationByVehicleIdUseCase(vehicleId.toInt())
    // Any failure, whatever its cause, is reported as the no-selected-profile dialog.
    if (installationResult.exceptionOrNull() != null) {
        errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
        return false
    }

    val (vehicleProfile, asbInstallation) = installationResult.getOrThrow()

    // The default of -1 applies when nothing has been stored yet. Example: if 7 is stored and the
    // active installation id is 7, the function returns true at once without touching the device
    // or posting to any LiveData.
    val lastSentInstallationId: Int = lanviLinSettings.getPref("LAST_ASB_INSTALLATION_ID", -1)
    if (lastSentInstallationId == asbInstallation.id) return true

    val asbConfigRepository = getKoin().get<AsbConfigRepository>()
    val asbInstallationRepository = getKoin().get<ASBInstallationRepository>()
    // This flag is posted before validation, so it updates even when a later step returns false.
    _isDualKitLiveData.postValue(asbInstallation.installationType == InstallationType.DUAL_KIT)
    // A wheel base of 0.0 counts as unset. Example: profile 0.0 and installation 2.8 writes 2.8
    // into the profile and sends 2.8. A nonzero profile value wins over the installation's value.
    val wheelBase = if (vehicleProfile.wheelBase == 0.0) {
        asbInstallationRepository
            .updateVehicleWheelBase(vehicleProfile, asbInstallation.wheelBase)

        asbInstallation.wheelBase
    } else {
        vehicleProfile.wheelBase
    }

    val measurementValidation =
        getKoin().get<ValidateProfilesMeasurementsUseCase>()(vehicleProfile to asbInstallation)
    // Only a DataNotValid result stops here. A failed validation Result yields null from getOrNull
    // and lets the flow continue.
    if (measurementValidation.getOrNull() is MeasurementValidation.DataNotValid) {
        errorLiveData.postValue(ErrorData.ShowValidationError(asbInstallation.lengthUnits))
        return false
    }

    // This exit posts no error of its own.
    if (checkProfileNoMatchVehicle()) return false

    // The copy carries the resolved wheel base and the profile's coverage width. The log prints
    // the uncopied installation.
    val saveResult = getKoin().get<ActivateAndSendAsbInstallationUseCase>()(
        asbInstallation.copy(
            wheelBase = wheelBase,
            coverageWidth = vehicleProfile.coverageWidth
        )
            .also { Log.d("sendConfigToAntenna_", "$asbInstallation") })

    // Stops at the first calibration value the device does not accept
    run sendSetupData@{
        if (asbInstallation.isCalibrated && !setTiltToDevice(asbInstallation)) {
            errorLiveData.postValue(ErrorData.ErrorSetupParamsToController(vehicleId))
            return@sendSetupData
        }
        if (asbInstallation.isHeadingCalibrated && !setTiltToDevice(asbInstallation)) {
            errorLiveData.postValue(ErrorData.ErrorSetupParamsToController(vehicleId))
            return@sendSetupData
        }
        // Wheel-angle and steering values come from the vehicle profile. Tilt values come from the
        // installation.
        if (vehicleProfile.isWheelAngleCalibrated && !setWheelAngleToDevice(vehicleProfile)) {
            errorLiveData.postValue(
                ErrorData.ErrorMessage(R.string.asb_installation_send_wheel_angle_to_device_error)
            )
            return@sendSetupData
        }
        if (vehicleProfile.isSteerCalibrated && !setSteeringCoeffToDevice(vehicleProfile)) {
            errorLiveData.postValue(
                ErrorData.ErrorMessage(R.string.asb_installation_send_precise_coeff_to_device_error)
            )
        }
    }

    // The return value and the stored id depend only on saveResult. Calibration errors posted
    // above do not stop the id from being saved, so a later call with the same id returns early.
    if (saveResult.isSuccess) {
        lanviLinSettings.setPref("LAST_ASB_INSTALLATION_ID", asbInstallation.id)
    } else {
        errorLiveData.postValue(ErrorData.ErrorSetupParamsToController(vehicleId))
    }
    return saveResult.isSuccess
}
