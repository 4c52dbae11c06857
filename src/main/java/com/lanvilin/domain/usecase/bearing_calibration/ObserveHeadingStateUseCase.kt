package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow

/**
 * Heading of the connected receiver; a failed reading arrives as a failure item.
 */
class ObserveHeadingStateUseCase(
    private val asbReceiverConnector: AsbReceiverConnector,
) : FlowUseCase<Double, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Double>> =
        asbReceiverConnector.observeHeadingFlow()
}
