/*
 * Exposes the steering motor of the device as a repository, turning each data-source call into a
 * Result. Most writes follow the same order: send new values, ask the device to apply them, wait
 * INTERNAL_API_DELAY, then poll the device's state through fetchConfigState until it leaves
 * IN_PROGRESS or a timeout passes. Reads of the full parameter set likewise trigger a device-side
 * fetch and poll it before reading. Version checks on the ECU, the status firmware string and the
 * IMU module decide whether motor mode can be read or set.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.FirmwareCodes
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbOvercurrentDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelPositionAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.model.ImuType
import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams
import com.selrivel.selrivel_sdk.model.MotorParamsState
import com.selrivel.selrivel_sdk.model.MotorState
import com.selrivel.selrivel_sdk.model.PowersteerStatus
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.model.asDeviceDto
import com.selrivel.selrivel_sdk.utils.format

import java.util.concurrent.CancellationException
import java.util.logging.Logger

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

/**
 * Each public method is suspending and reports errors as Result failures rather than exceptions,
 * except for coroutine cancellation.
 */
internal class AsbPowerSteerRepository(
    private val powersteerDeviceDataSource: AsbPowerSteerDeviceDataSource,
    private val configDeviceDataSource: AsbDeviceConfigDeviceDataSource,
    private val firmwareImuRepository: FirmwareImuRepository,
    private val firmwareEcuRepository: FirmwareEcuRepository,
    private val tiltRepository: TiltRepository,
) : PowerSteerRepository {

    @Deprecated("Use MotorParams instead")
    override suspend fun getSteeringOverride(): Result<Int> {
        // Starts a device-side fetch; a failed start ends the call at once with that failure, and
        // the state it returns is only logged.
        fetchMotorParams()
            .onFailure {
                LOGGER.info("fetchMotorParams() throws $it")
                return Result.failure(it)
            }.getOrThrow().also {
                delay(INTERNAL_API_DELAY)
                LOGGER.info("fetchMotorParams() returns $it")
            }

        // Polls fetch progress for up to REQUEST_READ_TIME ms; any result other than SUCCESS,
        // including null from a failed poll or a timeout still IN_PROGRESS, becomes an
        // IllegalStateException.
        val result =
            fetchConfigState(REQUEST_READ_TIME, ::checkFetchingMotorParams)
        if (result == MotorParamsState.SUCCESS) {
            return getSteeringOverrideInternal()
        } else {
            return Result.failure(IllegalStateException())
        }
    }

    /**
     * Despite the name, the value is written as the overcurrent field of the DTO and then applied
     * like a full parameter set.
     */
    @Deprecated("Use MotorParams instead")
    override suspend fun setSteeringOvercurrent(steeringOverride: Int): Result<Int> =
        setSteeringOvercurrentInternal(steeringOverride)
            .onFailure {
                LOGGER.info("setSteeringOverrideInternal() throws $it")
                return Result.failure(it)
            }.getOrThrow().let { newSteeringOvercurrent ->

                applyMotorParams()
                    .onFailure {
                        LOGGER.info("applyMotorParams() throws $it")
                        return Result.failure(it)
                    }.getOrThrow().let { applyingResult ->

                        LOGGER.info("applyMotorParams() returns $applyingResult")
                        delay(INTERNAL_API_DELAY)

                        // Applying is polled with the longer REQUEST_APPLY_TIME window; on SUCCESS
                        // the value echoed by the device's write is returned, not a fresh read.
                        val result =
                            fetchConfigState(REQUEST_APPLY_TIME, ::checkApplyingMotorParams)
                        if (result == MotorParamsState.SUCCESS) {
                            return Result.success(newSteeringOvercurrent)
                        } else {
                            return Result.failure(IllegalStateException())
                        }
                    }
            }

    override suspend fun restoreDefaultSettings(): Result<MotorParams> {
        // The reboot response is converted to a number of milliseconds, and the call then waits
        // that long plus 2000 ms before talking to the device again.
        resultOf { configDeviceDataSource.reboot().nesting.asExternalModel() }
            .onFailure {
                LOGGER.info("reboot() throws $it")
                return Result.failure(it)
            }.getOrThrow().also {
                delay(it + 2000L)
            }
        // After the reboot the current parameters are applied and polled, and the result is read
        // back from the device so the caller gets the restored values.
        applyMotorParams()
            .onFailure {
                LOGGER.info("applyMotorParams() throws $it")
                return Result.failure(it)
            }.getOrThrow().let { applyingResult ->
                LOGGER.info("applyMotorParams() returns $applyingResult")
                delay(INTERNAL_API_DELAY)
                val result =
                    fetchConfigState(REQUEST_APPLY_TIME, ::checkApplyingMotorParams)
                if (result == MotorParamsState.SUCCESS) {
                    return getMotorParamsInternal()
                } else {
                    return Result.failure(IllegalStateException())
                }
            }
    }

    /**
     * Returns the last state seen, or null when the latest request failed, since getOrNull drops
     * the error.
     */
    private suspend fun fetchConfigState(
        timeout: Long,
        apiRequest: suspend () -> Result<MotorParamsState>,
    ): MotorParamsState? {
        // The timeout is measured from before the first request, so slow requests eat into the
        // window.
        val startTimeMills = System.currentTimeMillis()
        var result: Result<MotorParamsState> = apiRequest()
        var motorParamsState: MotorParamsState?
        do {
            motorParamsState = result.getOrNull().also {
                LOGGER.info("fetchConfigState returns $it result")
            }
            // Lets other coroutines run between polls even when no delay follows.
            yield()
            val isRequestTimeNotOver = System.currentTimeMillis() - startTimeMills < timeout
            // Only IN_PROGRESS within time triggers another round; SUCCESS, any other state or
            // null stops the loop at once. With instant requests and a 22000 ms timeout, checks at
            // 0, 5, 10, 15 and 20 s pass, giving up to six requests, the last near 25 s.
            val isTryRequestAgain = isRequestTimeNotOver && motorParamsState == MotorParamsState.IN_PROGRESS
            if (isTryRequestAgain) {
                delay(REQUEST_DELAY)
                result = apiRequest()
            }
        } while (isTryRequestAgain)
        LOGGER.info("fetchConfigState() requests are over, final result = $motorParamsState")
        return motorParamsState
    }

    override suspend fun getStatus(): Result<PowersteerStatus> = resultOf {
        powersteerDeviceDataSource.getPowersteerStatus().asExternalModel()
    }

    @Deprecated("It doesn't work with 2.3.7 version and newer. Use setMotorParams instead")
    override suspend fun getMotorMode(): Result<MotorMode> = resultOf {
        // A failed firmware lookup throws here and is turned into a failure by resultOf.
        val ecuVersion = firmwareEcuRepository.getFirmwareInfo().getOrThrow().version
        // Older ECU firmware reads the mode directly; newer firmware takes it from the full
        // parameter set.
        val result = if (ecuVersion < FirmwareCodes.ESP32.V_2_3_7) {
            powersteerDeviceDataSource.getMotorMode().asExternalModel()
        } else {
            getMotorParamsNotFetch().getOrThrow().motorMode
        }
        result
    }

    /**
     * Reads the mode straight from the data source with no version check or fetch cycle.
     */
    override suspend fun getMotorModeNotFetch(): Result<MotorMode> = resultOf {
        powersteerDeviceDataSource.getMotorMode().asExternalModel()
    }

    /**
     * resultOf is inline, so the returns inside this block leave getMotorParams itself.
     */
    override suspend fun getMotorParams(): Result<MotorParams> = resultOf {
        fetchMotorParams()
            .onFailure {
                LOGGER.info("fetchMotorParams() throws $it")
                return Result.failure(it)
            }.getOrThrow().also {
                delay(INTERNAL_API_DELAY)
                LOGGER.info("fetchMotorParams() returns $it")
            }
        val result =
            fetchConfigState(REQUEST_READ_TIME, ::checkFetchingMotorParams)
        if (result == MotorParamsState.SUCCESS) {
            return getMotorParamsInternal()
        } else {
            return Result.failure(IllegalStateException())
        }
    }

    /**
     * Reads the parameters first without starting a fetch, then still polls fetch progress and
     * reads them a second time; only the second read is returned.
     */
    override suspend fun getMotorParamsNotFetch(): Result<MotorParams> = resultOf {
        getMotorParamsInternal()
            .onFailure {
                LOGGER.info("fetchMotorParams() throws $it")
                return Result.failure(it)
            }.getOrThrow().also {
                delay(INTERNAL_API_DELAY)
                LOGGER.info("fetchMotorParams() returns $it")
            }
        val result =
            fetchConfigState(REQUEST_READ_TIME, ::checkFetchingMotorParams)
        if (result == MotorParamsState.SUCCESS) {
            return getMotorParamsInternal()
        } else {
            return Result.failure(IllegalStateException())
        }
    }

    /**
     * Same write, apply, wait and poll sequence as setSteeringOvercurrent, but with the whole
     * parameter set converted to a device DTO.
     */
    override suspend fun setMotorParams(motorParams: MotorParams): Result<MotorParams> =
        setMotorParamsInternal(motorParams)
            .onFailure {
                LOGGER.info("setMotorParamsInternal() throws $it")
                return Result.failure(it)
            }.getOrThrow().let { newMotorParams ->

                applyMotorParams()
                    .onFailure {
                        LOGGER.info("applyMotorParams() throws $it")
                        return Result.failure(it)
                    }.getOrThrow().let { applyingResult ->

                        LOGGER.info("applyMotorParams() returns $applyingResult")
                        delay(INTERNAL_API_DELAY)
                        val result =
                            fetchConfigState(REQUEST_APPLY_TIME, ::checkApplyingMotorParams)
                        if (result == MotorParamsState.SUCCESS) {
                            return Result.success(newMotorParams)
                        } else {
                            return Result.failure(IllegalStateException())
                        }
                    }
            }

    /**
     * Failures of any lookup here, including a non-numeric tail of the firmware string, surface as
     * a failed Result.
     */
    override suspend fun isMotorModeAvailable(): Result<Boolean> = resultOf {
        val ecuVersion = firmwareEcuRepository.getFirmwareInfo().getOrThrow().version
        val status = getStatus().getOrThrow()
        // Motor mode is ruled out only when both the last six characters of the status firmware,
        // read as a number, are below 221117 and the ECU is older than the V_2_3_7 constant. For
        // example, a tail of 221010 with an older ECU gives false, while the same tail with a
        // newer ECU goes on to the IMU check.
        if (status.firmwareVersion.takeLast(6).toInt() < 221117
            && ecuVersion < FirmwareCodes.ESP32.V_2_3_7) {
            return Result.success(false)
        }

        val tiltType = tiltRepository.getImuModuleType().getOrThrow()
        // The when is the last expression of the block, so its value becomes the result: FB
        // depends on the IMU firmware version, WM is always allowed, and every other type is not.
        when (tiltType) {

            ImuType.FB -> {
                val firmware = firmwareImuRepository.getFirmwareInfo().getOrThrow()
                firmware >= FirmwareCodes.IMU.V_2_0_1
            }
            ImuType.WM -> true
            else -> false
        }
    }

    private suspend fun getSteeringOverrideInternal(): Result<Int> = resultOf {
        powersteerDeviceDataSource.getMotorParams().asExternalModel().steeringOverride
    }

    /**
     * Wraps the value in the overcurrent DTO and returns the value from the device's reply.
     */
    private suspend fun setSteeringOvercurrentInternal(hardStop: Int) : Result<Int> = resultOf {
        val dto = KySduDto(nesting = AsbOvercurrentDto(steeringOvercurrent = hardStop))
        powersteerDeviceDataSource.putSteeringOvercurrent(dto).nesting.asExternalModel()
    }

    private suspend fun getMotorParamsInternal(): Result<MotorParams> = resultOf {
        powersteerDeviceDataSource.getMotorParams().asExternalModel()
    }

    private suspend fun setMotorParamsInternal(motorParams: MotorParams): Result<MotorParams> =
        resultOf {
            val dto = motorParams.asAsbDeviceDto()
            powersteerDeviceDataSource.putMotorParams(dto).nesting.asExternalModel()
        }

    /**
     * These four helpers turn device replies into MotorParamsState; the check variants are the
     * pollers handed to fetchConfigState.
     */
    private suspend fun applyMotorParams(): Result<MotorParamsState> = resultOf {
        powersteerDeviceDataSource.applyMotorParams().nesting.asInternalModel()
    }

    private suspend fun checkApplyingMotorParams(): Result<MotorParamsState> = resultOf {
        powersteerDeviceDataSource.checkApplyingMotorParams().asInternalModel()
    }

    private suspend fun fetchMotorParams(): Result<MotorParamsState> = resultOf {
        powersteerDeviceDataSource.fetchMotorParams().nesting.asInternalModel()
    }

    private suspend fun checkFetchingMotorParams(): Result<MotorParamsState> = resultOf {
        powersteerDeviceDataSource.checkFetchingMotorParams().asInternalModel()
    }

    /**
     * The angle is passed through format with 5 before being sent, and the reply's angle is
     * converted back to a Double.
     */
    override suspend fun setWheelAnglePosition(angle: Double): Result<Double> = resultOf {
        val dto = KySduDto(
            nesting = AsbWheelPositionAngleDto(angle = format(angle, 5)),
        )

        powersteerDeviceDataSource.putWheelPositionAngle(dto).nesting.asExternalDto()

    }

    /**
     * Sends the state and returns the state echoed in the device's reply.
     */
    override suspend fun setMotorState(motorState: MotorState): Result<MotorState> = resultOf {
        val dto = motorState.asAsbDeviceDto()
        powersteerDeviceDataSource.putMotorState(dto).nesting.asExternalModel()
    }

    override suspend fun getMotorState(): Result<MotorState> = resultOf {
        powersteerDeviceDataSource.getMotorState().asExternalModel()
    }

    override suspend fun setMotorMode(motorMode: MotorMode): Result<MotorMode> {
        // A failed availability check counts the same as false, so setting the mode is refused
        // unless availability is confirmed as true.
        if (isMotorModeAvailable().getOrNull() != true) {
            return Result.failure(IllegalStateException("SDU Motor is old for setup only MotorMode"))
        }
        return resultOf {
            val dto = motorMode.asDeviceDto()
            powersteerDeviceDataSource.putMotorMode(dto).nesting.asExternalModel()
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        private val LOGGER = Logger.getLogger(AsbPowerSteerRepository::class.java.simpleName)

        private const val TAG = "AsbPowerSteerRepository"
        /**
         * Poll timeout in milliseconds for device-side fetches.
         */
        private const val REQUEST_READ_TIME = 22000L
        /**
         * Poll timeout in milliseconds for applying parameters.
         */
        private const val REQUEST_APPLY_TIME = 62000L
        /**
         * Pause in milliseconds between two polls of fetchConfigState.
         */
        private const val REQUEST_DELAY = 5000L
        /**
         * Pause in milliseconds after starting a fetch or apply and before the first poll.
         */
        private const val INTERNAL_API_DELAY = 2000L
    }
}

/**
 * Wraps the outcome of [block] in a [Result]; cancellation is rethrown,
 * any other exception becomes a failure.
 */
private inline fun <T, R> T.resultOf(block: T.() -> R): Result<R> =
    try {
        // Because the function is inline and block is not crossinline, a return inside block
        // returns from the calling function, which the repository methods use to exit early with a
        // failure.
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Only Exception is caught, so Errors thrown by block still propagate.
        Result.failure(e)
    }
