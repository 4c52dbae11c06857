package mobi.lanvilin.device.exception;

/**
 * The device is not in the connection state a request needs.
 */
public class IllegalConnectionStateException extends IllegalStateException {

    public IllegalConnectionStateException() {
    }

    public IllegalConnectionStateException(String message) {
        super(message);
    }
}
