/*
 * Relays the receiver connector's RSSI readings as a flow of Result<Int>, one per reading.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveRadioRssiSignalUseCase(
    private val healthRepository: AsbReceiverConnector,
) : FlowUseCase<Int, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Int>> {
        // Int values pass through with no range check or filtering before success() wraps them.
        return healthRepository.observeRadioRssiSignal().map { it.success() }
    }
}
