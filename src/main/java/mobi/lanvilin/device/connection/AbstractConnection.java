/*
 * Subclasses open and close the link, expose its streams, and report progress through setState and
 * onError. Both push a new ConnectionState into one BehaviorSubject, which getState streams and
 * getStateValue reads.
 */
package mobi.lanvilin.device.connection;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;

/**
 * Base of every link to a device. Holds the current ConnectionState (DISCONNECTED at first) and
 * replays it to subscribers; an error keeps the state and attaches the throwable.
 */
public abstract class AbstractConnection {

    /**
     * Because the subject starts with a value, getStateValue never returns null and each new
     * subscriber gets a state at once.
     */
    private final BehaviorSubject<ConnectionState> stateSubject =
            BehaviorSubject.createDefault(new ConnectionState(ConnectionState.State.DISCONNECTED));

    protected final SourceLogger logger;

    public AbstractConnection(Logger logger) {
        // The log tag is the runtime subclass name, for example BtSerialConnection.
        this.logger = new SourceLogger(getClass().getSimpleName(), logger);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public Observable<ConnectionState> getState() {
        // hide() stops callers from casting back to the subject and pushing their own states.
        return stateSubject.hide();
    }

    public ConnectionState getStateValue() {
        return stateSubject.getValue();
    }

    protected void setState(ConnectionState.State state) {
        logger.d("State " + state);
        stateSubject.onNext(new ConnectionState(state));
    }

    protected void onError(Throwable t) {
        // The current state is kept, so an error while CONNECTING is emitted as CONNECTING with
        // the throwable; the next setState clears the error.
        final ConnectionState.State state = stateSubject.getValue().getState();
        logger.e("Connection error while " + state, t);
        stateSubject.onNext(new ConnectionState(state, t));
    }
}
