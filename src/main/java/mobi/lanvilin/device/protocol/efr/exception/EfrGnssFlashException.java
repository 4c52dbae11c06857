/*
 * Defines the exception for a device error reply carried in an EFRFC04Sentence, appending the
 * error code's enum name to the formatted message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC04Sentence;

public class EfrGnssFlashException extends EfrErrorResponseException {

    public EfrGnssFlashException(EFRFC04Sentence errorResponse) {
        super(errorResponse, errorResponse.getErrorCode().name());
    }

}
