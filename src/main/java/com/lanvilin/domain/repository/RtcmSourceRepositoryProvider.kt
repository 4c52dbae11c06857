/*
 * Hands out the SDK's RTCM source repository for the active device or for one given by IP and
 * device type.
 */
package com.lanvilin.domain.repository

import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository

interface RtcmSourceRepositoryProvider {
    suspend fun getRtcmSourceRepositoryForActiveDevice(): RtcmSourceRepository
    suspend fun getRtcmSourceRepository(deviceIp: String, deviceType: DeviceType): RtcmSourceRepository
}
