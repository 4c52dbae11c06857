/*
 * Carries a DeviceError category with an unchecked exception so that callers can react to the kind
 * of failure, not only to its message. Each shorter constructor passes null for the message or the
 * cause, whichever is omitted, to the four-argument one.
 */
package mobi.lanvilin.device.exception;

public class DeviceException extends RuntimeException {

    private final DeviceError deviceError;

    public DeviceException(DeviceError deviceError) {
        this(null, null, deviceError);
    }

    public DeviceException(Throwable throwable, DeviceError deviceError) {
        this(null, throwable, deviceError);
    }

    public DeviceException(String detailMessage, DeviceError deviceError) {
        this(detailMessage, null, deviceError);
    }

    public DeviceException(String detailMessage, Throwable throwable, DeviceError deviceError) {
        super(detailMessage, throwable);
        this.deviceError = deviceError;
    }

    public DeviceError getDeviceError() {
        return deviceError;
    }

    /**
     * Failure categories that a DeviceException can carry. The constructors do not check this
     * value, so it may be null.
     */
    public enum DeviceError {
        GENERAL,
        BT_IS_OFF,
        WIFI_IS_OFF,
        NOT_FOUND,
        BAD_CONFIGURATION,
        RESPONSE_TIMEOUT,
        CONNECTION_LOST,
        BT_NOT_BOND
    }
}
