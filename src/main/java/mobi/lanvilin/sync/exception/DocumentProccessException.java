package mobi.lanvilin.sync.exception;

/**
 * A document could not be read from, written to or compared with its JSON form.
 */
public class DocumentProccessException extends Exception {

    public DocumentProccessException(String message) {
        super(message);
    }

    public DocumentProccessException(Throwable cause) {
        super(cause);
    }

    public DocumentProccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
