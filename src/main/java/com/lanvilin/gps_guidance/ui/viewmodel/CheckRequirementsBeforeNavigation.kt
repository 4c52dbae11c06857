/*
 * Decides whether navigation can start for a vehicle. It reads the vehicle's profile and active
 * installation, fetches the algorithm type and motor mode and posts both to LiveData, then checks
 * calibration flags by installation type. The result goes out through LiveData only: an error
 * dialog, a calibration prompt, or a confirmation through postTrackParamsConfirmed(true). The
 * steps run in order and stop at the first outcome.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log

import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_motor.GetSteeringMotorModeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

import org.koin.android.ext.android.get

internal suspend fun TrackParamsViewModel.checkRequirementsBeforeNavigation(vehicleId: Int) {
    // When the profile check reports a mismatch, the function stops here and posts nothing itself.
    if (checkProfileNoMatchVehicle()) {
        return
    }
    getVehicleWithActiveInstallationByVehicleIdUseCase(vehicleId).let { result ->
        result.onFailure {
            errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
            return
        }
        result.getOrThrow()
    }.let { (vehicleProfile, installation) ->
        val checkTiltAvailableUseCase: CheckAvailableTiltUseCase = getApplication<Application>().get()
        val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase = getApplication<Application>().get()
        val getMotorModeUseCase: GetSteeringMotorModeUseCase = getApplication<Application>().get()

        // A failed lookup becomes null, so the pure-pursuit checks below evaluate to false.
        val algorithmType = getAlgorithmTypeUseCase(Unit).getOrNull()
        _algorithmTypeLiveData.postValue(algorithmType)

        val motorMode = getMotorModeUseCase(Unit).getOrNull()
        motorModeLiveData.postValue(motorMode)

        trackParamsRepository.setAlgorithmType(algorithmType)

        // Both flags must be set; for example, a calibrated wheel angle with an uncalibrated
        // installation gives true.
        val isNotCalibratedOneDeviceForAlgoV3 =
            !(vehicleProfile.isWheelAngleCalibrated && installation.isCalibrated)
        val isNotCalibratedDualKitForAlgoV3 =
            isNotCalibratedOneDeviceForAlgoV3 || !installation.isHeadingCalibrated

        // True only when the tilt check succeeds and the installation is still uncalibrated.
        val isTiltAvailable = checkTiltAvailableUseCase(Unit).isSuccess && !installation.isCalibrated



        val isNotCalibratedDualCameraUnverified =
            !installation.isCalibrated || !installation.isHeadingCalibrated

        // False for STEER_READY or ASB_L2 providers, so the first one-device prompt is skipped for
        // them.
        val isNoCalibrateNotMandatory = (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2).not()

        Log.i("checkProfile_", "END Algo and firmaware check")
        when (installation.installationType) {
            InstallationType.ONE_DEVICE -> {
                if (algorithmType?.isPurePursuitAlgoType() == true && isNotCalibratedOneDeviceForAlgoV3 && isNoCalibrateNotMandatory) {
                    calibrationStateLiveData.postValue(CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)
                    return
                }
                // Reached when the pure-pursuit prompt did not fire, for example on a STEER_READY
                // provider.
                if (isTiltAvailable) {
                    calibrationStateLiveData.postValue(CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)
                    return
                }

                postTrackParamsConfirmed(true)
            }

            InstallationType.DUAL_KIT -> {
                // Beyond the check below, this adds only the wheel-angle flag; for example, a
                // pure-pursuit profile with an uncalibrated wheel angle but full installation
                // calibration is prompted here.
                if (algorithmType?.isPurePursuitAlgoType() == true && isNotCalibratedDualKitForAlgoV3) {


                    calibrationStateLiveData.postValue(CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)
                    return

                }
                // Applies to every algorithm type, including a null one.
                if (isNotCalibratedDualCameraUnverified) {
                    calibrationStateLiveData.postValue(CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION)
                    return
                }

                postTrackParamsConfirmed(true)
            }
        }
    }
}
