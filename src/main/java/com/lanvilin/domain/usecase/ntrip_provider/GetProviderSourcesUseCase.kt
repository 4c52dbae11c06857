/*
 * Lists the ProviderSource values to offer, and always succeeds.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.domain.usecase.base.UseCase

class GetProviderSourcesUseCase : UseCase<List<ProviderSource>, Boolean>() {

    override suspend fun run(params: Boolean): Result<List<ProviderSource>> {
        // When params is true, every value is kept in declaration order. When it is false, only
        // BASE_STATION_RADIO_MODE is removed.
        val sources = if (params)
            ProviderSource.values().toList()
        else
            ProviderSource.values().filter { it != ProviderSource.BASE_STATION_RADIO_MODE }.toList()
        return Result.success(sources)
    }
}
