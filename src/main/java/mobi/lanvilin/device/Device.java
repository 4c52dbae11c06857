package mobi.lanvilin.device;

import io.reactivex.Observable;

import mobi.lanvilin.device.connection.ConnectionState;

/**
 * A device reached over one connection: connect, disconnect and a stream of connection states.
 */
public interface Device {

    void connect();

    void disconnect();

    Observable<ConnectionState> getState();
}
