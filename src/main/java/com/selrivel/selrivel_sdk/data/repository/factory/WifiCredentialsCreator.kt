/*
 * Selects a WifiCredentialsRepository for three device families. ASB types, the L2 ROVER and BASE,
 * and CONTROL_SWITCH_PANEL each have their own API, data-source and repository classes. Every
 * branch builds its API service for deviceIp and runs the data source on ioDispatcher,
 * Dispatchers.IO by default. Any type outside these branches throws NonExistentRepositoryException
 * with a message naming its typeName.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2WifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2WifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbWifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspWifiCredentialsRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2WifiCredentialsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createWifiCredentialsRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): WifiCredentialsRepository {

    // Example: MOVING_BASE returns AsbWifiCredentialsRepository, ROVER returns
    // L2WifiCredentialsRepository, and CONTROL_SWITCH_PANEL returns CspWifiCredentialsRepository.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbWifiCredentialsRepository(
            AsbWifiCredentialsDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbWifiCredentialsApi::class.java), ioDispatcher)
        )

        DeviceType.ROVER, DeviceType.BASE -> L2WifiCredentialsRepository(
            L2WifiCredentialsDeviceDataSource(SelrivelClient.buildService(deviceIp, L2WifiCredentialsApi::class.java), ioDispatcher)
        )

        // Together with createRawJsonRepository, this is one of the two creators here that accept
        // CONTROL_SWITCH_PANEL alongside ASB and L2 types.
        DeviceType.CONTROL_SWITCH_PANEL -> CspWifiCredentialsRepository(
            CspWifiCredentialsDeviceDataSource(SelrivelClient.buildService(deviceIp, CspWifiCredentialsApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support WiFi settings")
    }
}
