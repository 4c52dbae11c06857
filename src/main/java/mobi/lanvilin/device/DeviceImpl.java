/*
 * Base class for a device that wraps an AbstractConnection and republishes its states through a
 * subject that keeps the latest error. Connect and disconnect work runs on a thread owned by the
 * device. connect() and disconnect() each read the current state once and act only from a matching
 * state. Each runs the subclass hook first, then the connection call. Failures go through onError
 * into the state stream. A CONNECTED or CONNECTING state that carries an error triggers
 * disconnect(). The connect subscriptions are kept in compositeDisposable under disposableLock,
 * and disconnect() clears them.
 */
package mobi.lanvilin.device;

import android.content.Context;
import android.os.HandlerThread;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;

public abstract class DeviceImpl implements Device {
    /**
     * Replays the latest state to new subscribers. connect(), disconnect() and onError() read this
     * value as the current state.
     */
    private final BehaviorSubject<ConnectionState> stateSubject = BehaviorSubject.create();
    private final AbstractConnection connection;
    protected final Scheduler workScheduler;

    protected SourceLogger logger;

    protected CompositeDisposable compositeDisposable;
    protected Disposable disconnectOnErrorDisposable;
    private final Object disposableLock = new Object();

    public DeviceImpl(Context context, AbstractConnection connection, Logger logger) {
        this.connection = connection;
        // Each instance starts its own looper thread, so all connect and disconnect work runs in
        // order on one thread.
        final HandlerThread workThread = new HandlerThread("DeviceThread");
        workThread.start();
        workScheduler = AndroidSchedulers.from(workThread.getLooper());
        this.logger = new SourceLogger("device", logger);

        // Keep the previous error attached until a new connection attempt starts
        connection.getState()
                .map(state -> {
                    // Example: the previous state is CONNECTED with error E, then DISCONNECTED
                    // arrives with no error. The subject emits DISCONNECTED still carrying E. A
                    // later CONNECTING passes through unchanged, which drops E.
                    if (!state.hasError()
                            && state.getState() != ConnectionState.State.CONNECTING) {
                        final ConnectionState prevState = stateSubject.getValue();
                        if (prevState != null && prevState.hasError()) {
                            return new ConnectionState(state.getState(), prevState.getError());
                        }
                    }
                    return state;
                }).subscribe(stateSubject);

        // Hops to the computation scheduler because disconnect() blocks until the work thread
        // finishes.
        disconnectOnErrorDisposable = stateSubject
                .filter(connectionState -> (connectionState.getState() == ConnectionState.State.CONNECTED
                        || connectionState.getState() == ConnectionState.State.CONNECTING)
                        && connectionState.hasError())
                .observeOn(Schedulers.computation())
                .subscribe(cs -> {
                    disconnect();
                });
    }

    public final void onError(Throwable t) {
        // Assumes a state has already been emitted, since getValue() is read directly.
        final ConnectionState.State state = stateSubject.getValue().getState();
        logger.e("Device error while " + state, t);
        // Keeps the current state and attaches the error. If the state is CONNECTED or CONNECTING,
        // this also fires the disconnect-on-error subscription.
        stateSubject.onNext(new ConnectionState(state, t));
    }

    protected AbstractConnection getConnection() {
        return connection;
    }

    @Override
    public final void connect() {
        logger.i("Connect requested");
        synchronized (disposableLock) {
            // Recreated lazily because disconnect() nulls it after clearing.
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            // Reads the current state once and proceeds only from DISCONNECTED or DISCONNECTING.
            // Otherwise the Maybe completes empty and nothing runs.
            compositeDisposable.add(stateSubject
                    .take(1)
                    .singleOrError()
                    .map(ConnectionState::getState)
                    .filter(state -> state == ConnectionState.State.DISCONNECTED
                            || state == ConnectionState.State.DISCONNECTING)
                    .observeOn(workScheduler)
                    .flatMapCompletable(state -> Completable.fromAction(() -> {
                        connectInternal();
                        connection.connect();
                    }))
                    .subscribe(() -> {
                    }, this::onError));
        }
    }

    @Override
    public final void disconnect() {
        logger.i("Disconnect requested");
        // Blocks the caller until the work thread has run the teardown. Only CONNECTED or
        // CONNECTING states lead to that work. From any other state the chain completes empty, and
        // the completion handler still clears the connect subscriptions.
        stateSubject
                .take(1)
                .singleOrError()
                .map(ConnectionState::getState)
                .filter(state -> state == ConnectionState.State.CONNECTED
                        || state == ConnectionState.State.CONNECTING)
                .observeOn(workScheduler)
                .flatMapCompletable(state -> Completable.fromAction(() -> {
                    disconnectInternal();
                    connection.disconnect();
                }))
                .toObservable()
                .blockingSubscribe(o -> {
                }, this::onError, () -> {
                    // A completable emits no items, so teardown happens on completion
                    synchronized (disposableLock) {
                        if (compositeDisposable != null) {
                            compositeDisposable.clear();
                            compositeDisposable = null;
                        }
                    }
                });
    }

    @Override
    public Observable<ConnectionState> getState() {
        return stateSubject;
    }

    /**
     * Runs on the work thread just before connection.connect(). A thrown exception reaches
     * onError, and the connection is then not started.
     */
    protected abstract void connectInternal();

    /**
     * Runs on the work thread just before connection.disconnect().
     */
    protected abstract void disconnectInternal();
}
