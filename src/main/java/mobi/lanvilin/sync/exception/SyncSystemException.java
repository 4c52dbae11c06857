package mobi.lanvilin.sync.exception;

/**
 * The sync run failed for a reason other than an HTTP status: I/O, JSON or an unknown document type.
 */
public class SyncSystemException extends Exception {

    public SyncSystemException(String message) {
        super(message);
    }

    public SyncSystemException(Throwable cause) {
        super(cause);
    }

    public SyncSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
