@file:JvmName("DomainKoinModule")

package com.lanvilin.domain

import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.SendWheelAngleParamsUseCase
import org.koin.dsl.module

// Calibration part of the domain Koin graph: tilt, bearing, wheel angle and precise steering use cases,
// each registered as a factory that pulls its repository or provider from the Koin scope.
private val calibrationModule = module(createdAtStart = false) {

    // A factory builds a new use case on every injection, so callers never share state held inside
    // one.
    factory { GetCalibrationStateUseCase(repository = get()) }
    factory { GetTiltStateUseCase(repository = get()) }
    factory { TurnOnOffCalibrationTiltUseCase(repository = get()) }
    factory { SetCalibrationStepUseCase(repository = get()) }
    factory { GetCalibrationParametersFromAsbUseCase(repository = get()) }
    factory { SetCalibrationsParamsToVehicleProfileUseCase(repository = get()) }
    // This one needs an asbConnector binding rather than a repository.
    factory { ObserveConnectionWithASB(asbConnector = get()) }
    factory { GetImuTypeUseCase(repository = get()) }
    // Each get() is resolved by its declared parameter type, so all three repositories must be
    // bound as separate types in the graph. A missing binding fails only when this use case is
    // first requested, because nothing in this module is created at start.
    factory { CheckAvailableTiltUseCase(repositorySelrivelDevices = get(), repository = get(), repositoryFirmwareUpdate = get()) }

    factory { SetBearingCalibrationCommandUseCase(repository = get()) }
    factory { GetBearingCalibrationStatusUseCase(repository = get()) }
    factory { SetBearingCalibrationParamsToVehicleProfileUseCase(repository = get()) }

    factory { CalculateAndSendWheelAngleUseCase(repository = get()) }
    factory { GetWheelAngleUseCase(repository = get()) }
    factory { GetWheelAngleCalibrationParamUseCase(repository = get()) }
    factory { SendWheelAngleParamsUseCase(repository = get()) }

    // These positional get() calls also resolve by the constructor's parameter type, so that type
    // needs exactly one reachable binding.
    factory { StartAutomotivePreciseCalibrationFlowUseCase(get()) }
    factory { StopPresiceCalibrationUseCase(get()) }
    factory { GetSteerAsymmetricScaleCoeffUseCase(get()) }
    factory { SendSteerAsymmetricScaleCoeffUseCase(get()) }

}
