/*
 * Deletes a stored NTRIP provider by passing the entity straight to the providers repository.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteNtripProviderUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<Int, NtripProviderEntity>() {

    /**
     * The repository's Result<Int> is returned unchanged, so any failure comes from the repository
     * itself.
     */
    override suspend fun run(params: NtripProviderEntity): Result<Int> =
        ntripProvidersDataRepository.deleteNtripProvider(params)

}
