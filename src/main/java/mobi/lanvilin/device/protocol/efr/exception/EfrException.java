/*
 * Defines the root exception for this protocol, tying its failures into the ProtocolException
 * hierarchy through the four usual message and cause constructors.
 */
package mobi.lanvilin.device.protocol.efr.exception;

import mobi.lanvilin.device.exception.ProtocolException;

public class EfrException extends ProtocolException {

    public EfrException() {
    }

    public EfrException(String message) {
        super(message);
    }

    public EfrException(String message, Throwable cause) {
        super(message, cause);
    }

    public EfrException(Throwable cause) {
        super(cause);
    }

}
