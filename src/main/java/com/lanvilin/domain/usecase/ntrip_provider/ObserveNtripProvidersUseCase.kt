/*
 * Joins the flow of available NTRIP providers with the receiver's radio-mode status and emits the
 * visible providers paired with that status. combine emits once both flows have produced a value,
 * then again whenever either one emits. A provider failure is passed on; otherwise radio-mode
 * providers are kept only while radio mode is on.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class ObserveNtripProvidersUseCase(
    private val ntripProvidersDataRepository: NtripProvidersDataRepository,
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<Pair<List<NtripProviderEntity>, Boolean>, String>() {

    /**
     * Example: providers A (radio mode) and B with status false give ([B], false), and with status
     * true give ([A, B], true).
     */
    override fun createFlow(params: String): Flow<Result<Pair<List<NtripProviderEntity>, Boolean>>> =
        ntripProvidersDataRepository.observeAllAvailableNtripProviders().combine(
            healthRepository.observeRadioModeStatus()
        ) { ntripProvidersResult, radioModeResult ->
            if (ntripProvidersResult.isFailure)
                // The !! holds because isFailure guarantees a non-null exception.
                Result.failure<Pair<List<NtripProviderEntity>, Boolean>>(ntripProvidersResult.exceptionOrNull()!!)
            else ntripProvidersResult.getOrThrow()
                .filter { radioModeResult || !it.isRadioMode }
                .let { providers ->
                    Result.success(providers to radioModeResult)
                }
        }.map { result ->
            result.exceptionOrNull()?.let { error ->
                Result.failure(error)
            }
                ?: Result.success(result.getOrThrow())
        }
}
