package mobi.lanvilin.device.protocol;

import mobi.lanvilin.device.exception.ProtocolException;

/**
 * Outgoing side of a protocol: sends one request.
 */
public interface ProtocolOut<T> {

    void send(T request) throws ProtocolException;
}
