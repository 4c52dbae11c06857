/*
 * Serializes one autosteer log event into a single JSON line, using a lenient Gson instance that
 * the class keeps for reuse.
 */
package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.GsonBuilder

class AsEventConverter {

    private var gson = GsonBuilder().setLenient().create()

    fun toJson(timestamp: Long, type: AsEventType, message: String, detailedMessage: String): String {
        // The event type is stored as its enum ordinal, so reordering AsEventType constants
        // changes the numbers written to logs.
        val asEventData = AsEventData(
            timestamp       = timestamp,
            type            = type.ordinal,
            message         = message,
            detailedMessage = detailedMessage
        )
        return gson.toJson(asEventData)
    }
}
