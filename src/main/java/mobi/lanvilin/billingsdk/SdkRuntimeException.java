package mobi.lanvilin.billingsdk;

/**
 * Runtime exception class for SDK library.
 */
public class SdkRuntimeException extends RuntimeException {

    /**
     * Create new instance of {@link SdkRuntimeException}
     *
     * @param throwable cause error
     */
    public SdkRuntimeException(Throwable throwable) {
        // Keeps the original error as the cause, so its stack trace stays reachable.
        super(throwable);
    }
}
