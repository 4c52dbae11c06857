package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] responsible for collecting and emitting [SurveyStateEvent]s.
 *
 * This class acts as a bridge, taking events from a source flow and emitting them
 * to a [MutableSharedFlow] within the [SelrivelController].
 *
 * @param controller The [SelrivelController] to which the events will be emitted.
 */
class SurveyStateCollector(private val controller: SelrivelController) : FlowCollector<SurveyStateEvent?> {
    /**
     * Collects and emits a [SurveyStateEvent].
     *
     * @param value The [SurveyStateEvent] to be emitted; must not be null.
     */
    override suspend fun emit(value: SurveyStateEvent?) {
        // The !! throws NullPointerException on a null event, which stops collectSurveyState
        // instead of dropping that one event and continuing.
        controller.surveyState.emit(value!!)
    }
}
