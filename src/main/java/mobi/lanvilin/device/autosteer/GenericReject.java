/*
 * Immutable pair of an integer category and an integer error code from an ECU reject, with a
 * toString for logs.
 */
package mobi.lanvilin.device.autosteer;

/**
 * A generic reject from the ECU: category and error code.
 */
public class GenericReject {

    private final int category;
    private final int errorCode;

    public GenericReject(int category, int errorCode) {
        this.category = category;
        this.errorCode = errorCode;
    }

    public int getCategory() {
        return category;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // For category 2 and error code 5, this returns GenericReject{category=2, errorCode=5}.
        return "GenericReject{category=" + category + ", errorCode=" + errorCode + '}';
    }
}
