/*
 * Chooses the ECU firmware repository by device family. The ASB and CSP types get one data source
 * over a service built by the firmware client. The L2 types also get a settings data source on the
 * regular client, so the L2 repository holds two services aimed at the same IP. Any other type
 * throws NonExistentRepositoryException naming that type.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2FirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2FirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbFirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspFirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2FirmwareEcuRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Uploads go through the firmware client (long timeouts, no body logging) on the device's REST port.
 */
internal fun RepositoryFactory.createFirmwareEcuRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): FirmwareEcuRepository {

    // Every branch builds fresh services, so repositories created by separate calls share no
    // client instance.
    return when (deviceType) {
        // The firmware client is given SelrivelClient.devicePort explicitly, so firmware calls and
        // regular calls target the same port on the device.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbFirmwareEcuRepository(AsbFirmwareEcuDeviceDataSource(SelrivelFirmwareClient.buildService(deviceIp, SelrivelClient.devicePort, AsbFirmwareEcuApi::class.java), ioDispatcher))

        // The L2 repository takes the firmware source first and the regular config source second;
        // the config source is built on SelrivelClient rather than the firmware client.
        DeviceType.ROVER, DeviceType.BASE -> L2FirmwareEcuRepository(
            L2FirmwareEcuDeviceDataSource(SelrivelFirmwareClient.buildService(deviceIp, SelrivelClient.devicePort, L2FirmwareEcuApi::class.java), ioDispatcher),
            L2DeviceConfigDeviceDataSource(SelrivelClient.buildService(deviceIp, L2DeviceApi::class.java), ioDispatcher),
        )

        // Mirrors the ASB branch but uses the CSP firmware API and data source.
        DeviceType.CONTROL_SWITCH_PANEL -> CspFirmwareEcuRepository(CspFirmwareEcuDeviceDataSource(SelrivelFirmwareClient.buildService(deviceIp, SelrivelClient.devicePort, CspFirmwareEcuApi::class.java), ioDispatcher))

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support ECU firmware update")
    }
}
