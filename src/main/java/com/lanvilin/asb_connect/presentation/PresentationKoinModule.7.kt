@file:JvmName("PresentationKoinModule")

package com.lanvilin.asb_connect.presentation

import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleViewModel
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationViewModel
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Registers the view models for the tilt, bearing, turn-angle and steering
// calibration screens, each built from the installation id parameter and the
// use cases and logger it needs.
val calibrationModule = module {
    // The installation id is read from the first injection parameter, so callers must pass it with
    // parametersOf; resolving without it fails when the view model is created. Each view model
    // instance is kept by its owner, so a later request from the same owner returns the existing
    // one and ignores a new id. The id is passed positionally and must stay the constructor's
    // first parameter; the other arguments are named, so their order does not matter.
    viewModel { (installationId: Int) -> CalibrationViewModel(
        installationId,
        getCalibrationStateUseCase = get(),
        getTiltStateUseCase = get(),
        setCalibrationStepUseCase = get(),
        turnOnOffCalibrationTiltUseCase = get(),
        getCalibrationParametersFromAsbUseCase = get(),
        setCalibrationsParamsToVehicleProfileUseCase = get(),
        connectionWithASB = get(),
        getImuTypeUseCase = get(),
        checkEspVersionUseCase = get(),
        updateFirmwareVersionUseCase = get(),
        getAsbInstallationUseCase = get(),
        observeHeadingStateUseCase = get(),
        logger = get()

    ) }
    // Every get() here is resolved by type when the view model is first built, so a dependency
    // missing from the graph fails on opening this screen, not when the module loads.
    viewModel { (installationId: Int) -> BearingCalibrationViewModel(
        installationId,
        getAsbInstallationUseCase = get(),
        getVehicleDetailsEntityUseCase = get(),
        getBearingCalibrationStatusUseCase = get(),
        setBearingCalibrationCommandUseCase = get(),
        setBearingCalibrationParamsToVehicleProfileUseCase = get(),
        getCalibrationParametersFromAsbUseCase = get(),
        logger = get()
    ) }
    // This screen gets the wheel-angle firmware version check, not the general one used by the
    // tilt screen, while sharing the same firmware update use case.
    viewModel { (installationId: Int) -> CalibrationTurnAngleViewModel(
        installationId,
        getAsbInstallationUseCase = get(),
        getVehicleDetailsEntityUseCase = get(),
        upsertVehicleDetailsUseCase = get(),
        calculateAndSendWheelAngleUseCase = get(),
        getWheelAngleUseCase = get(),
        connectionWithASB = get(),
        checkEspVersionWheelAngleCalibrationUseCase = get(),
        updateFirmwareVersionUseCase = get(),
        logger = get()
    ) }
    // Unlike the other screens, this one also needs a speed converter and position events.
    viewModel { (installationId: Int) -> SteeringCalibrationViewModel(
        installationId,
        speedConverter = get(),
        getAsbInstallationUseCase = get(),
        getVehicleDetailsEntityUseCase = get(),
        startAutomotivePreciseCalibrationFlowUseCase = get(),
        upsertVehicleDetailsUseCase = get(),
        stopPresiceCalibrationUseCase =  get(),
        getSteerAsymmetricScaleCoeffUseCase = get(),
        getWheelAngleCalibrationParamUseCase = get(),
        logger = get(),
        observePositionEventUseCase = get(),
    ) }
}
