package mobi.lanvilin.device.protocol.efr.exception;

import java.util.Locale;

import mobi.lanvilin.device.protocol.efr.Operation;

/**
 * The operation does not exist in the device's protocol version.
 */
public class EfrOperationNotSupportedException extends EfrException {

    public EfrOperationNotSupportedException(Operation<?> operation, int protocolVersion) {
        super(String.format(Locale.US, "Operation %04X is not supported by protocol version %d",
                operation.getId() & 0xFFFF, protocolVersion));
    }
}
