/*
 * Loads NTRIP providers for the given integers from the providers repository.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNtripProvidersUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<List<NtripProviderEntity>, List<Int>>() {

    /**
     * The list is turned into an IntArray and spread into a vararg parameter, so an empty list
     * passes no arguments at all.
     */
    override suspend fun run(params: List<Int>): Result<List<NtripProviderEntity>> =
        ntripProvidersDataRepository.getNtripProviders(*params.toIntArray())

}
