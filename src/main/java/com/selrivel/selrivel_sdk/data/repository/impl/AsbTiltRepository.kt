/*
 * Adapts a tilt device data source to the TiltRepository interface. Each call converts models to
 * device DTOs and back and wraps the outcome in a Result. Setters return the device's reply, taken
 * from its nesting field, rather than echoing the input. The two calibration calls share
 * previousState, so the external calibration state depends on what was last seen.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMagneticDeclinationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbTiltDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.model.CalibrationState
import com.selrivel.selrivel_sdk.model.CalibrationStep
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.DeviceLinearOffset
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.TiltCalibrationState
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.TiltVehicleProfile
import com.selrivel.selrivel_sdk.model.VehicleDimensions
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.model.asDeviceDto
import com.selrivel.selrivel_sdk.model.asExternalModel
import com.selrivel.selrivel_sdk.model.asInternalModel
import com.selrivel.model.FirmwareVersion

import java.util.concurrent.CancellationException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AsbTiltRepository(
    private val deviceSource: AsbTiltDeviceDataSource
) : TiltRepository {

    /**
     * Serializes writes to previousState from concurrent calibration calls.
     */
    private val mutex = Mutex()

    /**
     * Holds the last calibration state recorded by getCalibrationState or setCalibrationStep. It
     * starts as DISABLED until one of those succeeds.
     */
    private var previousState: CalibrationState = CalibrationState.DISABLED

    // Wraps the block's outcome in a Result, letting cancellation propagate.
    private inline fun <T> runAsCatching(block: () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: CancellationException) {
            // Rethrowing keeps a cancelled coroutine cancelled instead of reporting the
            // cancellation as an ordinary failure.
            throw e
        } catch (e: Exception) {
            // Only Exception subclasses are caught, so Errors still propagate to the caller.
            Result.failure(e)
        }

    /**
     * Plain getters convert the device DTO to the external model. A failure in the source or in
     * the conversion becomes Result.failure.
     */
    override suspend fun getTiltState(): Result<TiltState> =
        runAsCatching { deviceSource.getTiltState().asExternalModel() }

    override suspend fun setTiltState(tiltState: TiltState): Result<TiltState> =
        runAsCatching {
            // The value sent is the converted input. The value returned is whatever the device
            // reports in the reply's nesting field.
            deviceSource.setTiltState(tiltState.asAsbDeviceDto())
                .nesting.asExternalModel()
        }

    override suspend fun getCalibrationState(): Result<TiltCalibrationState> =
        runAsCatching {
            val dto = deviceSource.getCalibrationState()
            val state = dto.asInternalModel()
            // The previous state is read before it is overwritten, so the external result reflects
            // the transition from the earlier state to this one.
            val result = state.asExternalModel(previousState)
            mutex.withLock {
                // This is reached only when the fetch and both conversions succeed. A failed read
                // leaves previousState as it was.
                previousState = state
            }
            result
        }

    override suspend fun setCalibrationStep(step: CalibrationStep): Result<CalibrationStep> =
        runAsCatching {
            val response = deviceSource.setCalibrationStep(step.asDeviceDto())
            val result = response.nesting.asExternalModel()
            mutex.withLock {
                // Recording the step the device reports means the next getCalibrationState
                // compares against it.
                previousState = result.asInternalModel()
            }
            result
        }

    override suspend fun getImuModuleType(): Result<ImuType> =
        runAsCatching { deviceSource.getImuModuleType().asExternalModel() }

    override suspend fun getImuFirmwareVersion(): Result<FirmwareVersion> =
        runAsCatching { deviceSource.getImuFirmwareVersion().asExternalModel() }

    override suspend fun getTiltVehicleProfile(): Result<TiltVehicleProfile> =
        runAsCatching { deviceSource.getTiltVehicleProfile().asExternalModel() }

    override suspend fun setTiltVehicleProfile(vehicleProfile: TiltVehicleProfile): Result<TiltVehicleProfile> =
        runAsCatching {
            deviceSource.putTiltVehicleProfile(vehicleProfile.asDeviceDto())
                .nesting.asExternalModel()
        }

    override suspend fun getVehicleDimensions(): Result<VehicleDimensions> =
        runAsCatching { deviceSource.getVehicleDimensions().asExternalModel() }

    override suspend fun setVehicleDimensions(vehicleDimensions: VehicleDimensions): Result<VehicleDimensions> =
        runAsCatching {
            deviceSource.putVehicleDimensions(vehicleDimensions.asDeviceDto())
                .nesting.asExternalModel()
        }

    override suspend fun getDeviceLinearOffset(): Result<DeviceLinearOffset> =
        runAsCatching { deviceSource.getDeviceLinearOffset().asExternalModel() }

    override suspend fun setDeviceLinearOffset(linearOffset: DeviceLinearOffset): Result<DeviceLinearOffset> =
        runAsCatching {
            deviceSource.putDeviceLinearOffset(linearOffset.asDeviceDto())
                .nesting.asExternalModel()
        }

    override suspend fun getDeviceAngularOffset(): Result<DeviceAngularOffset> =
        runAsCatching { deviceSource.getDeviceAngularOffset().asExternalModel() }

    override suspend fun setDeviceAngularOffset(angularOffset: DeviceAngularOffset): Result<DeviceAngularOffset> =
        runAsCatching {
            deviceSource.putDeviceAngularOffset(angularOffset.asDeviceDto())
                .nesting.asExternalModel()
        }

    override suspend fun getMagneticDeclination(): Result<Double> =
        runAsCatching { deviceSource.getMagneticDeclination().asExternalModel() }

    override suspend fun setMagneticDeclination(magneticDeclination: Double): Result<Double> =
        runAsCatching {
            // The raw Double is wrapped in two DTO layers before sending. The reply is unwrapped
            // back to a Double.
            deviceSource.putMagneticDeclination(
                EcuDto(AsbMagneticDeclinationDto(magneticDeclination))
            ).nesting.asExternalModel()
        }
}
