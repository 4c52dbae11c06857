/*
 * Picks the device settings repository by device family. The three ASB types, the two L2 types and
 * the control switch panel each get their own API, data source and repository, all built against
 * the device IP. Callers only see the DeviceConfigRepository interface, so the differences between
 * families stay inside the implementations. Any other type throws NonExistentRepositoryException
 * naming that type.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbDeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspDeviceConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2DeviceConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call builds a fresh service through SelrivelClient and wires it together with the
 * dispatcher passed in.
 */
internal fun RepositoryFactory.createDeviceConfigRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): DeviceConfigRepository {

    // A DeviceType with no branch here falls into the else branch and throws, so a new type needs
    // its own branch.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbDeviceConfigRepository(
            AsbDeviceConfigDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbDeviceApi::class.java), ioDispatcher)
        )

        // ROVER and BASE share the L2 path: both build an L2DeviceApi service and wrap it in
        // L2DeviceConfigDeviceDataSource.
        DeviceType.ROVER, DeviceType.BASE -> L2DeviceConfigRepository(
            L2DeviceConfigDeviceDataSource(SelrivelClient.buildService(deviceIp, L2DeviceApi::class.java), ioDispatcher)
        )

        // CONTROL_SWITCH_PANEL is the only type routed to the CSP API.
        DeviceType.CONTROL_SWITCH_PANEL -> CspDeviceConfigRepository(
            CspDeviceConfigDeviceDataSource(SelrivelClient.buildService(deviceIp, CspDeviceApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support device settings")
    }
}
