/*
 * Severity levels for the device logger: error, debug and info.
 */
package mobi.lanvilin.device.logger;

public enum LogLevel {
    ERROR,
    DEBUG,
    INFO
}
