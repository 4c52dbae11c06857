/*
 * Relays the receiver connector's radio mode status as a flow of Result<Boolean>, one per emitted
 * value.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveRadioModeStatusUseCase(
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<Boolean, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Boolean>> {
        // map wraps values only while the returned flow is being collected; with no collector,
        // nothing is wrapped.
        return healthRepository.observeRadioModeStatus().map { it.success() }
    }
}
