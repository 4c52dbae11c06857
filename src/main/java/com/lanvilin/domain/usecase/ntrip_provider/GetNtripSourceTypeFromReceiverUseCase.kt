/*
 * Fetches the RTCM source from the repository that belongs to the active device and returns it as
 * a Result.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.RtcmSource

class GetNtripSourceTypeFromReceiverUseCase(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider
) : UseCase<RtcmSource, Unit>() {

    override suspend fun run(params: Unit): Result<RtcmSource> {
        // With no repository for the active device there is nothing to query, so the call ends in
        // a failure carrying a NullPointerException.
        val connectionInstance = rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()
            ?: return failure(NullPointerException())

        // The repository's Result is returned unchanged.
        return connectionInstance.getRtcmSource()
    }

}
