/*
 * Streams survey-state events parsed from a SentenceReader into the channel of the enclosing
 * ProducerScope.
 */
package com.selrivel.selrivel_sdk.data.nmea

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SurveyStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<SurveyStateEvent>.collectSurveyState(reader: SentenceReader) {
    // Each call builds a separate provider and listener on the given reader.
    val surveyStateProvider = SurveyStateProvider(reader)

    val listener = ProviderListener<SurveyStateEvent> { event ->
        trySend(event)
    }
    surveyStateProvider.readingStarted()
    surveyStateProvider.addListener(listener)
    // The cleanup block runs once the channel is closed or the producing coroutine is cancelled.
    awaitClose {
        surveyStateProvider.readingStopped()
        surveyStateProvider.removeListener(listener)
    }
}
