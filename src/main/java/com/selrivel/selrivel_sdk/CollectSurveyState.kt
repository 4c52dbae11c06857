package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

/**
 * Extension function to collect survey state events from a [SentenceReader].
 *
 * This function reads sentences from the provided [SentenceReader] using the
 * `surveyStateRepository`, and then forwards the collected [SurveyStateEvent]s to a
 * [SurveyStateCollector], which in turn emits them to the [SelrivelController]'s
 * flow.
 *
 * @receiver The [SelrivelController] instance available in the context.
 * @param reader The [SentenceReader] to read sentences from.
 */
suspend fun SelrivelController.collectSurveyState(reader: SentenceReader) {
    // Returns only when the survey state flow completes; a failure upstream, or a null event in
    // the collector, is rethrown here.
    this.surveyStateRepository(reader)
        .collect(SurveyStateCollector(this))
}
