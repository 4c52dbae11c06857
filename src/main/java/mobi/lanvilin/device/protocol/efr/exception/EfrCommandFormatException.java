/*
 * Defines the exception for a device error reply carried in an EFRFC02Sentence, whose message
 * comes from the shared error-response formatting.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC02Sentence;

public class EfrCommandFormatException extends EfrErrorResponseException {

    public EfrCommandFormatException(EFRFC02Sentence errorResponse) {
        super(errorResponse);
    }

}
