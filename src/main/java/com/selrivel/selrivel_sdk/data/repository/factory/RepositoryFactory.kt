/*
 * Builds device repositories on request: a caller names a repository interface, and the factory
 * hands the request to a creator function that wires that repository for the given device address
 * and type. The two inline create overloads only gather arguments. The device overload unpacks a
 * SelrivelDevice, and the reified overload turns T into its Class token. Both end in the
 * non-inline create, which matches that token against each supported interface, calls the creator
 * extension function for it and casts the result back to T.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputParamRepository
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareCanGatewayRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.RtkBridgeModeRepository
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.model.DeviceType
import com.selrivel.model.SelrivelDevice
import com.selrivel.model.VersionRest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds no state of its own, so what a call returns depends on the creator it reaches; the
 * RtkBridgeMode creator, for one, builds a new repository on every call.
 */
object RepositoryFactory {
    /**
     * Entry for a known device: its address, type and the rest part of its API version are read
     * from it, so callers need not pick a version themselves.
     */
    inline fun <reified T : DeviceRepository> create(
        device: SelrivelDevice, ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T {
        // T is inferred from this function's return type, so the call lands in the String-based
        // reified overload with the same T.
        return create(
            deviceIp = device.deviceIp,
            deviceType = device.type,
            versionRest = device.apiVersion.rest,
            ioDispatcher = ioDispatcher
        )
    }


    /**
     * Overload for callers without a SelrivelDevice. Reified T supplies the Class token, so the
     * call site names only the type, e.g. create<NtripRepository>(ip, type).
     */
    inline fun <reified T : DeviceRepository> create(
        deviceIp: String,
        deviceType: DeviceType,
        versionRest: VersionRest = VersionRest.V1_0,
        ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): T {
        // T::class.java is available only because this function is inline and T is reified. The
        // non-inline overload takes the token as a plain Class argument, so its long when body is
        // not copied into every call site.
        return create<T>(deviceIp, deviceType, versionRest, T::class.java, ioDispatcher)
    }


    /**
     * Compares modelClass by exact equality with each repository interface's Class, so an
     * implementation class or a subtype falls through to the else branch. Only the steering and
     * wheel calibration branches use versionRest, and every other branch ignores it. The when
     * result is cast to T without a check, which relies on each branch returning the repository
     * type its condition names.
     */
    @Suppress("CyclomaticComplexMethod")
    fun <T : DeviceRepository> create(
        deviceIp: String,
        deviceType: DeviceType,
        versionRest: VersionRest,
        modelClass: Class<T>,
        ioDispatcher: CoroutineDispatcher
    ): T = when {
        // Branch order carries no meaning here: the conditions are distinct class equalities, so
        // at most one can match.
        modelClass == TiltRepository::class.java ->
            createTiltRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == NtripRepository::class.java ->
            createNtripRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == Rs232Repository::class.java ->
            createRs232Repository(deviceIp, deviceType, ioDispatcher)

        modelClass == LoggingRepository::class.java ->
            createLoggingRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == RawJsonRepository::class.java ->
            createRawJsonRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == PairedIdRepository::class.java ->
            createPairedIdRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        // The steering creator receives versionRest; through the String-based overloads it is V1_0
        // unless the caller passes another value.
        modelClass == SteeringRepository::class.java ->
            createSteeringRepository(deviceIp, deviceType, versionRest, ioDispatcher)

        modelClass == LogServerRepository::class.java ->
            createLogServerRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == SimulationRepository::class.java ->
            createSimulationRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == PowerSteerRepository::class.java ->
            createPowerSteerRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == RtcmSourceRepository::class.java ->
            createRtcmSourceRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == SteerReadyRepository::class.java ->
            createSteerReadyRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        // The creator's name drops the Asb prefix that the interface carries.
        modelClass == AsbCanParamRepository::class.java ->
            createCanParamRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == PositioningRepository::class.java ->
            createPositioningRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == FirmwareEcuRepository::class.java ->
            createFirmwareEcuRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == FirmwareImuRepository::class.java ->
            createFirmwareImuRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == ImuSelrivelRepository::class.java ->
            createImuSelrivelRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == ImuWitmotionRepository::class.java ->
            createImuWitmotionRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == DeviceConfigRepository::class.java ->
            createDeviceConfigRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == MissionPlanerRepository::class.java ->
            createMissionPlanerRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        modelClass == WifiCredentialsRepository::class.java ->
            createWifiCredentialsRepository(
                deviceIp,
                deviceType,
                ioDispatcher
            )

        // This is the other branch that forwards versionRest.
        modelClass == WheelCalibrationRepository::class.java ->
            createWheelCalibrationRepository(
                deviceIp, deviceType, versionRest, ioDispatcher
            )

        modelClass == ReferencePositionRepository::class.java ->
            createReferencePositionRepository(
                deviceIp, deviceType, ioDispatcher
            )

        modelClass == SteeringAdjustmentRepository::class.java ->
            createSteeringAdjustmentRepository(
                deviceIp, deviceType, ioDispatcher
            )

        modelClass == HeadingCalibrationRepository::class.java ->
            createHeadingCalibrationRepository(
                deviceIp, deviceType, ioDispatcher
            )

        modelClass == SteeringCalibrationRepository::class.java ->
            createSteeringCalibrationRepository(
                deviceIp, deviceType, ioDispatcher
            )

        modelClass == AsbNmeaOutputRepository::class.java ->
            createNmeaOutputRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == AsbNmeaOutputParamRepository::class.java ->
            createNmeaOutputParamRepository(deviceIp, deviceType, ioDispatcher)

        modelClass == FirmwareCanGatewayRepository::class.java ->
            createFirmwareCanGatewayRepository(deviceIp, deviceType, ioDispatcher)

        // Its creator builds a repository only for POWERSTEER, MOVING_ROVER and MOVING_BASE
        // devices and throws NonExistentRepositoryException for any other type, so a matched class
        // does not guarantee a result.
        modelClass == RtkBridgeModeRepository::class.java ->
            createRtkBridgeModeRepository(deviceIp, deviceType, ioDispatcher)

        else -> {
            // Reached for any interface without a branch above, including DeviceRepository itself.
            // A new repository type needs both a creator and a branch here before it can be
            // requested.
            throw IllegalStateException("Unknown selrivel device repository class: $modelClass")
        }
    } as T
}
