/*
 * Fetches the antenna's NTRIP provider from the providers repository. It takes no input and
 * returns the repository's Result as it stands.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAntennaNtripProviderUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : UseCase<NtripProviderEntity, Unit>() {

    override suspend fun run(params: Unit): Result<NtripProviderEntity> =
        ntripProvidersDataRepository.getAntennaNtripProvider()

}
