/*
 * Kinds of logged event; AsEventConverter writes them as ordinals, REGULAR as 0 and ERROR as 1.
 */
package mobi.lanvilin.device.autosteer.as_logger

enum class AsEventType {
    REGULAR,
    ERROR
}
