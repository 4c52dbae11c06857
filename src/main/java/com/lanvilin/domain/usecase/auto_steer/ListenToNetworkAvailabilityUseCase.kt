/*
 * Passes the repository's network availability flow straight through as a use case that takes no
 * parameters.
 */
package com.lanvilin.domain.usecase.auto_steer

import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Whether a WiFi network is available, on every change.
 */
class ListenToNetworkAvailabilityUseCase(
    private val networkRepository: NetworkRepository,
) : FlowUseCase<Boolean, Unit>() {

    /**
     * There is no mapping or filtering, so each Result from the repository, failures included,
     * reaches the collector unchanged.
     */
    override fun createFlow(params: Unit): Flow<Result<Boolean>> =
        networkRepository.listenToNetworkAvailability()
}
