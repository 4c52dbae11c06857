/*
 * Applies an RTCM source setting to the active device through that device's RTCM source
 * repository.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.RtcmSource

class SetSourceNtripModeToReceiverUseCase(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider
) : UseCase<RtcmSource, RtcmSource>() {

    /**
     * The repository is looked up on each run; a null repository, or a null result from
     * setRtcmSource, falls through to failure with a NullPointerException.
     */
    override suspend fun run(params: RtcmSource) =
        rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()
            ?.setRtcmSource(params)
            ?: failure(NullPointerException("Couldn't set rtcm source to device"))
}
