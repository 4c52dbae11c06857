/*
 * Picks an RtcmSourceRepository by device family. ASB types use the ASB RTCM-source API and data
 * source, ROVER and BASE use the L2 ones, and any other type throws NonExistentRepositoryException
 * naming its typeName. Each branch builds its service for deviceIp and passes ioDispatcher to the
 * data source.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbRtcmSourceRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RtcmSourceRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRtcmSourceRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): RtcmSourceRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbRtcmSourceRepository(
            AsbRtcmSourceDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbRtcmSourceApi::class.java), ioDispatcher)
        )

        // Both L2 types share L2RtcmSourceRepository. Example: BASE returns it, while
        // CONTROL_SWITCH_PANEL throws.
        DeviceType.ROVER, DeviceType.BASE -> L2RtcmSourceRepository(
            L2RtcmSourceDeviceDataSource(SelrivelClient.buildService(deviceIp, L2RtcmSourceApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support an RTCM source")
    }
}
