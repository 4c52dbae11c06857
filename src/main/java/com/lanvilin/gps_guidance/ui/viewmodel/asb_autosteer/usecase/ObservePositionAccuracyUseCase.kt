/*
 * Turns the receiver connector's positioning-accuracy events into a flow of accuracy values
 * wrapped in Result, by handing them to PositionAccuracyFlow.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlinx.coroutines.flow.Flow

class ObservePositionAccuracyUseCase(private val connector: AsbReceiverConnector) : FlowUseCase<Double, Unit>() {

    /**
     * Milliseconds that PositionAccuracyCollector waits before emitting each value.
     */
    internal val delayForAccuracyUpdate = 2000L

    override fun createFlow(params: Unit): Flow<Result<Double>> {
        return connector.observePositioningAccuracyEventFlow().let { PositionAccuracyFlow(it, this) }
    }
}
