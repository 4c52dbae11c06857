/*
 * Reads the NTRIP configuration from the device at a given IP and converts it into
 * NtripProviderData. It builds an NtripRepository for a POWERSTEER device on REST V1_0, then asks
 * the active device for its RTCM source to set the radio flag.
 */
package com.lanvilin.data.ntrip_providers

import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.model.DeviceType
import com.selrivel.model.NtripConfig
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class AntennaNtripProvidersDataSource(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider,
) : NtripProvidersDataSource {
    /**
     * Returns null when reading the config fails.
     */
    override suspend fun getNtripProviderByAntennaIp(deviceIp: String): NtripProviderData? {
        val antennaProvider = RepositoryFactory.create(
            deviceIp,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            NtripRepository::class.java,
            Dispatchers.IO
        )
        //get what source is used for now
        val rtcm = rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()?.getRtcmSource()?.getOrDefault(RtcmSource.NTRIP)
        // A missing repository for the active device gives a null rtcm, and a failed read falls
        // back to NTRIP, so both end up as isRadio false and mode 0.
        val isRadio = rtcm == RtcmSource.RADIO
        //try to get ntrip configs
        return antennaProvider.getNtripConfig().getOrNull()?.asNtripProviderData(if(isRadio) 1 else 0)
    }

    /**
     * The id is always -1, the device IP goes into phoneContact, and port and auth are stored as
     * strings.
     */
    private fun NtripConfig.asNtripProviderData(rtcmSource: Int): NtripProviderData {
        return NtripProviderData(
            -1,
            mountPoint = mountpoint,
            phoneContact = address.ip,
            port = port.toString(),
            authorization = auth.toString(),
            isRadioMode = rtcmSource
        )
    }
}
