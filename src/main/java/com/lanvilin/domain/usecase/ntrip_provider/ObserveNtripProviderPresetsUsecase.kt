/*
 * Maps the repository's flow of NTRIP provider presets so that an empty preset list counts as an
 * error. For each emission, a repository failure is passed on as is. An empty list becomes a
 * failure with NtripProvidersListException, and any other list is forwarded as a success.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveNtripProviderPresetsUsecase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository
) : FlowUseCase<List<NtripProviderEntity>, Unit>() {


    override fun createFlow(params: Unit): Flow<Result<List<NtripProviderEntity>>> {
        // getOrThrow cannot throw here, because failed results are already handled by the
        // exceptionOrNull branch.
        return ntripProvidersDataRepository.getNtripProvidersPresets()
            .map { ntripProvidersResult ->
                ntripProvidersResult.exceptionOrNull()?.let { error ->
                    Result.failure(error)
                }
                    ?: ntripProvidersResult.getOrThrow().let { ntripProviders ->
                        if (ntripProviders.isEmpty()) Result.failure(NtripProvidersListException())
                        else Result.success(ntripProviders)
                    }
            }
    }

}
