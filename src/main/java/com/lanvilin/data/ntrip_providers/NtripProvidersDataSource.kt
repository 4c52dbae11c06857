package com.lanvilin.data.ntrip_providers

import com.lanvilin.data.model.NtripProviderData

/**
 * NTRIP settings as a device (antenna) holds them.
 */
interface NtripProvidersDataSource {

    suspend fun getNtripProviderByAntennaIp(deviceIp: String): NtripProviderData?
}
