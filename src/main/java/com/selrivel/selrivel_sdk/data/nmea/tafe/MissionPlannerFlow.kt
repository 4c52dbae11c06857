/*
 * Streams MissionPlannerEvent values from a MissionPlannerProvider over the given reader into this
 * producer, keeping the provider running for as long as the channel stays open.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.MissionPlannerProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<MissionPlannerEvent>.collectMissionPlanner(reader: SentenceReader) {
    val missionPlannerProvider = MissionPlannerProvider(reader)
    // Sends without suspending, since the listener is a plain callback, and the result of a send
    // on a full or closed channel is discarded.
    val listener = ProviderListener<MissionPlannerEvent> { event -> trySend(event) }

    missionPlannerProvider.readingStarted()
    missionPlannerProvider.addListener(listener)

    awaitClose {
        missionPlannerProvider.readingStopped()
        missionPlannerProvider.removeListener(listener)
    }
}
