/*
 * Defines the common base for exceptions built from a device error reply. The message is derived
 * from the reply's identifiers, with an optional detail appended after a colon. The constructors
 * are package-private, so only subclasses in this package can create one.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import com.selrivel.nmea_parser.nmea.sentence.EFRErrorSentence;

public abstract class EfrErrorResponseException extends EfrException {

    EfrErrorResponseException(EFRErrorSentence errorResponse) {
        super(formatErrorResponse(errorResponse));
    }

    EfrErrorResponseException(EFRErrorSentence errorResponse, String message) {
        super(String.format("%s: %s", formatErrorResponse(errorResponse), message));
    }

    /**
     * Both values are printed as upper-case hex padded to at least four digits, so 26 and 4660
     * give "Operation 001A has failed with error 1234".
     */
    private static String formatErrorResponse(EFRErrorSentence errorResponse) {
        return String.format("Operation %04X has failed with error %04X",
                errorResponse.getCommandId(), errorResponse.getOperationId());
    }

}
