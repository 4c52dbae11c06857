/*
 * Turns the connector's NTRIP error stream into a use-case flow. Each emitted list of AsbStatus is
 * wrapped as a success result.
 */
package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveConnectedDeviceNtripStateUseCase(
    private val healthRepository: AsbReceiverConnector
) : FlowUseCase<List<AsbStatus>, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<List<AsbStatus>>> {

        // Every emission, empty lists included, becomes a success. Exceptions from the source flow
        // are not caught here.
        return healthRepository.observeNtripErrorsFlow().map { it.success() }

    }
}
