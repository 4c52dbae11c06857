package mobi.lanvilin.device.protocol;

import io.reactivex.Observable;

/**
 * Incoming side of a protocol: the stream of received responses.
 */
public interface ProtocolIn<T> {

    Observable<T> receive();
}
