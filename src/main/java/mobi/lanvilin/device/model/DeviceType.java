/*
 * Kinds of device a DeviceDescription can carry; one kind is defined.
 */
package mobi.lanvilin.device.model;

public enum DeviceType {
    SMART_ANTENNA
}
