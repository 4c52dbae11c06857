/*
 * Defines the exception for a device error reply carried in an EFRFC00Sentence, with the shared
 * formatted message.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import com.selrivel.nmea_parser.nmea.sentence.EFRFC00Sentence;

public class EfrGeneralException extends EfrErrorResponseException {

    public EfrGeneralException(EFRFC00Sentence errorResponse) {
        super(errorResponse);
    }

}
