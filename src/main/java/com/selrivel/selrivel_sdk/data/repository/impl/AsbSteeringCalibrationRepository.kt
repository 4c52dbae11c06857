/*
 * Runs steering calibration on an ASB device by sending calibration commands through the device
 * data source and polling its status. Each of the three start methods sends its command and
 * returns a cold flow that polls once per requestDuration until a final state, while
 * stopCalibration sends CANCEL. Every device call is wrapped in a Result: coroutine cancellation
 * is rethrown and any other exception becomes a failure. The asymmetry getter and setter read and
 * write one value through the same source.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationAsymmetryDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SteeringCalibrationCommand
import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import com.selrivel.selrivel_sdk.model.asDeviceDto
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class AsbSteeringCalibrationRepository(
    private val deviceSource: AsbSteeringCalibrationDeviceDataSource,
) : SteeringCalibrationRepository {
    /**
     * Used both as the wait before the first status read and as the gap between later polls.
     */
    private val requestDuration: Duration = 1.seconds

    override fun startAutoCalibration(): Flow<SteeringCalibrationStatus> =
        observeStatus(SteeringCalibrationCommand.AUTO_CALIBRATION)

    override fun startDeadbandCalibration(): Flow<SteeringCalibrationStatus> =
        observeStatus(SteeringCalibrationCommand.SENSOR_CALIBRATION)

    override fun startManualCalibration(): Flow<SteeringCalibrationStatus> =
        observeStatus(SteeringCalibrationCommand.MANUAL_CALIBRATION)

    override suspend fun stopCalibration(): Result<Response> =
        sendCommand(SteeringCalibrationCommand.CANCEL)

    // Starts the calibration, then polls the status until it reaches a final state.
    private fun observeStatus(
        command: SteeringCalibrationCommand,
    ): Flow<SteeringCalibrationStatus> = flow {
        // getOrThrow turns a failed send into an exception inside the flow, so the catch below
        // handles it.
        val startResponse = sendCommand(command)
            .getOrThrow()
        // A FAILURE reply is turned into an exception too, so the collector gets the same OTHER
        // error status as for a thrown error.
        if (startResponse == Response.FAILURE) {
            error("Failed to start calibration")
        }

        delay(requestDuration)
        var currentStatus = getCalibrationStatus().getOrThrow()
        emit(currentStatus)

        // Polling stops only on SUCCESS or FAILED, and the final status has already been emitted
        // before the break. Any other state leads to another wait and read, with no cap on the
        // number of polls.
        while (true) {
            when (currentStatus.state) {
                SteeringCalibrationState.SUCCESS,
                SteeringCalibrationState.FAILED -> break
                else -> {
                    delay(requestDuration)
                    currentStatus = getCalibrationStatus().getOrThrow()
                    emit(currentStatus)
                }
            }
        }
    }.catch {
        // Any exception from the start, the FAILURE check or a status read ends the flow with one
        // default status carrying error OTHER.
        emit(SteeringCalibrationStatus.defaultStatus.copy(error = SteeringCalibrationError.OTHER))
    }

    private suspend fun sendCommand(
        command: SteeringCalibrationCommand,
    ): Result<Response> = try {
        val payload = command.asDeviceDto()
        val response = deviceSource.putSteeringCalibrationCommand(payload)
        // The reply's nesting field is converted to the public Response.
        Result.success(response.nesting.asExternalModel())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }

    private suspend fun getCalibrationStatus(): Result<SteeringCalibrationStatus> = try {
        Result.success(
            deviceSource.getSteeringCalibrationStatus()
                .asExternalModel(),
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }

    /**
     * Only the steerAsymmetry field of the device reply is returned.
     */
    override suspend fun getSteeringAsymmetry(): Result<Double> = try {
        Result.success(
            deviceSource.getSteeringAsymmetry()
                .steerAsymmetry
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }

    /**
     * The result is taken from the response's nesting, not from the asymmetry argument.
     */
    override suspend fun setSteeringAsymmetry(asymmetry: Double): Result<Double> = try {
        val response = deviceSource.putSteeringAsymmetry(
            EcuDto(AsbSteeringCalibrationAsymmetryDto(steerAsymmetry = asymmetry)),
        )
        Result.success(
            response.nesting
                .asExternalModel()
        )
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }
}
