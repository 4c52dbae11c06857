/*
 * Collector that turns each positioning-accuracy event into one success Result holding a single
 * combined error figure, after a fixed pause.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PositionAccuracyCollector(private val downstream: FlowCollector<Result<Double>>, private val useCase: ObservePositionAccuracyUseCase) : FlowCollector<PositioningAccuracyEvent> {

    override suspend fun emit(value: PositioningAccuracyEvent) {
        // Collection is sequential, so this pause also holds back the upstream until it ends;
        // example: errors 3 and 4 give 2 × sqrt((9 + 16) / 2) ≈ 7.07.
        delay(useCase.delayForAccuracyUpdate)
        // Twice the root mean square of the latitude and longitude errors
        downstream.emit(
                success(2.0 * sqrt((value.latitudeError.pow(2.0) + value.longitudeError.pow(2.0)) / 2.0))
        )
    }

}
