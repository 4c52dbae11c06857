/*
 * Defines the exception for a device error reply carried in an EFRFC01Sentence, with the shared
 * formatted message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC01Sentence;

public class EfrTimeoutException extends EfrErrorResponseException {

    public EfrTimeoutException(EFRFC01Sentence errorResponse) {
        super(errorResponse);
    }

}
