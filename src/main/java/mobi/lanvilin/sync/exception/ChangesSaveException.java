package mobi.lanvilin.sync.exception;

/**
 * A document change could not be stored in, or removed from, the local change store.
 */
public class ChangesSaveException extends Exception {

    public ChangesSaveException(String message) {
        super(message);
    }

    public ChangesSaveException(Throwable cause) {
        super(cause);
    }

    public ChangesSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
