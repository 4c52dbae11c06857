package mobi.lanvilin.device.autosteer.as_logger

/**
 * One event line of the autosteer log, written as JSON.
 */
data class AsEventData(
    val timestamp: Long,
    val type: Int,
    val message: String,
    val detailedMessage: String
)
