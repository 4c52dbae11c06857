/*
 * Reports which features the currently active device supports. Each check re-reads the active
 * device from the devices repository. Roof installation depends only on the device's type. AB
 * curve, U-turn and tram line each compare every controller's serial number with a per-feature
 * serial-number config from the remote config data source.
 */
package com.lanvilin.data.config

import com.lanvilin.data.source.RemoteConfigDataSource
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification

internal class SelrivelRemoteConfigImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : SelrivelRemoteConfig {

    override suspend fun isRoofInstallationAvailable(): Boolean {
        // Either receiver type returns true, but an active AutoSteerEcu throws
        // IllegalStateException rather than returning false.
        return when (val activeDevice = getActiveDevice()) {
            is DeviceEntity.Receiver.DualKitReceiver,
            is DeviceEntity.Receiver.SelriVelReceiver -> true

            is DeviceEntity.AutoSteerEcu -> throw IllegalStateException("$activeDevice is not supported")
        }
    }

    override suspend fun isAbCurveAvailable(): Boolean {
        val activeControllers = getActiveDevice().controllers
        val serialNumbersConfig = remoteConfigDataSource.getAbCurveDeviceSerialNumbers()
        // all returns true for a device with no controllers; one controller with an unavailable
        // serial number makes the result false.
        return activeControllers.all { controller ->
            serialNumbersConfig.isAvailable(controller.serialNumber)
        }
    }

    override suspend fun isUTurnAvailable(): Boolean {
        val activeControllers = getActiveDevice().controllers
        val serialNumbersConfig = remoteConfigDataSource.getUTurnDeviceSerialNumbers()
        return activeControllers.all { controller ->
            serialNumbersConfig.isAvailable(controller.serialNumber)
        }
    }

    override suspend fun isTramLineAvailable(): Boolean {
        val activeControllers = getActiveDevice().controllers
        val serialNumbersConfig = remoteConfigDataSource.getTramLineDeviceSerialNumbers()
        return activeControllers.all { controller ->
            serialNumbersConfig.isAvailable(controller.serialNumber)
        }
    }

    /**
     * Throws if the read fails or returns no devices; with several results, only the first is
     * used.
     */
    private suspend fun getActiveDevice(): DeviceEntity = selrivelDevicesRepository
        .read(ReadSpecification.ActiveDevice)
        .getOrThrow()
        .first()
}
