/*
 * Persists an NTRIP provider entity by passing it unchanged to the providers data repository.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveNtripProviderUseCase(
    private val ntripProvidersDataRepository : NtripProvidersDataRepository
) : UseCase<Long, NtripProviderEntity>() {

    /**
     * Returns the repository's result as is; its type is Long per the UseCase type arguments.
     */
    override suspend fun run(params: NtripProviderEntity)= ntripProvidersDataRepository.putNtripProvider(params)
}
