/*
 * Flow adapter that gives every collection its own PositionAccuracyCollector, all reading the
 * delay from the same use case.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PositionAccuracyFlow(private val flow: Flow<PositioningAccuracyEvent>, private val useCase: ObservePositionAccuracyUseCase) : Flow<Result<Double>> {

    override suspend fun collect(collector: FlowCollector<Result<Double>>) {
        // Suspends until the upstream ends, and anything it throws reaches the subscriber.
        flow.collect(PositionAccuracyCollector(collector, useCase))
    }

}
