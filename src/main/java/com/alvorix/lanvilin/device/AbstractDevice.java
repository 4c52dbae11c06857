/*
 * Base class for a device reached over a connection, running its work on two handlers that share
 * one handleMessage. Public calls post messages to deviceHandler, which runs on a dedicated
 * HandlerThread, so connecting, disconnecting and subclass work stay off the caller's thread.
 * Results and errors are posted to callbackHandler, which is bound to the looper of the thread
 * that built the device, and that handler invokes DeviceCallback. A failure while handling a
 * worker message becomes an MSG_ERROR report and, unless the error is NOT_FOUND or the failing
 * step was a disconnect, a follow-up disconnect. The logger is opened on each connect attempt and
 * released when the disconnected callback runs.
 */
package com.alvorix.lanvilin.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.alvorix.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import com.alvorix.lanvilin.location.NmeaListener;

public abstract class AbstractDevice<T extends AbstractConnection> implements Handler.Callback {

    /**
     * Message codes shared by both handlers; subclasses add their own codes, which must differ
     * from these.
     */
    protected static final int MSG_CONNECT = 1;
    protected static final int MSG_DISCONNECT = 2;
    protected static final int MSG_CONNECTED = 3;
    protected static final int MSG_DISCONNECTED = 4;
    protected static final int MSG_ERROR = 5;
    protected static final int MSG_EXCEPTION = 6;

    protected Handler deviceHandler;
    /**
     * new Handler(this) uses the constructing thread's looper, so the device must be built on a
     * thread that has one.
     */
    protected Handler callbackHandler;
    protected DeviceLogger logger;
    protected String LOGTAG = AbstractDevice.class.getSimpleName();
    private final T connection;
    private final DeviceCallback callback;

    public AbstractDevice(T connection, DeviceCallback callback, String deviceName) {
        this.connection = connection;
        this.callback = callback;
        HandlerThread workThread = new HandlerThread("DeviceThread");
        workThread.start();
        this.deviceHandler = new Handler(workThread.getLooper(), this);
        this.callbackHandler = new Handler(this);
        logger = DeviceLogger.getInstance(deviceName);
    }

    public AbstractDevice(T connection, String deviceName) {
        this(connection, null, deviceName);
    }

    protected T getConnection() {
        return connection;
    }

    /* Connection */
    public final void connect() {
        deviceHandler.sendEmptyMessage(MSG_CONNECT);
    }

    protected void connectInternal() {
        logger.init();
        logger.i(LOGTAG, "Connect requested");
        // Acts only from DISCONNECTED or DISCONNECTING; when already connected or connecting it
        // does nothing and sends no MSG_CONNECTED.
        if (connection.getState() == AbstractConnection.ConnectionState.DISCONNECTED ||
            connection.getState() == AbstractConnection.ConnectionState.DISCONNECTING) {
            connection.connect();
            // connection.connect() is expected to finish before the state is read; any state other
            // than CONNECTED throws, and handleMessage routes the throw to handleMessageException.
            if (connection.getState() == AbstractConnection.ConnectionState.CONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_CONNECTED);
            } else {
                throw new DeviceException("Error connecting", DeviceException.DeviceError.GENERAL);
            }
        }
    }

    public final void disconnect() {
        deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        // Waits at most 10 ms for the notify sent after MSG_DISCONNECT is handled, then returns
        // whether or not the disconnect has finished; a notify that arrives before wait starts is
        // lost, and the wait simply times out.
        synchronized (this) {
            try {
                wait(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void disconnectInternal() {
        logger.i(LOGTAG, "Disconnect requested");
        // Mirrors connectInternal: only a CONNECTED or CONNECTING connection is closed, and any
        // state other than DISCONNECTED afterwards throws.
        if (connection.getState() == AbstractConnection.ConnectionState.CONNECTED ||
            connection.getState() == AbstractConnection.ConnectionState.CONNECTING) {
            connection.disconnect();
            if (connection.getState() == AbstractConnection.ConnectionState.DISCONNECTED) {
                callbackHandler.sendEmptyMessage(MSG_DISCONNECTED);
            } else {
                throw new DeviceException("Error disconnecting", DeviceException.DeviceError.GENERAL);
            }
        }
    }

    public AbstractConnection.ConnectionState getState() {
        return connection.getState();
    }

    protected void onConnected() {
        logger.i(LOGTAG, "CONNECTED");
        Log.d(LOGTAG, "CONNECTED");
        if (callback != null) {
            callback.onConnected(this);
        }
    }

    public final void onError(DeviceException.DeviceError error) {
        // The error is reported on the callback thread; every error except NOT_FOUND also queues a
        // disconnect on the worker thread.
        callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_ERROR, error));
        if (error != DeviceException.DeviceError.NOT_FOUND) {
            deviceHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    protected void onErrorInternal(DeviceException.DeviceError error) {
        logger.e(LOGTAG, error.name());
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    protected void onDisconnected() {
        logger.i(LOGTAG, "DISCONNECTED");
        if (callback != null) {
            callback.onDisconnected(this);
        }
        // Releasing here closes the log file after each disconnect; the next connectInternal
        // reopens it through logger.init().
        logger.release();
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Every case returns true; an unknown code, or any case that throws, ends with false,
            // so subclasses handle their own codes first and then delegate here.
            switch (msg.what) {
                case MSG_CONNECT: {
                    connectInternal();
                    return true;
                }
                case MSG_DISCONNECT: {
                    try {
                        disconnectInternal();
                    } finally {
                        // notify sits in finally so a caller waiting in disconnect() is woken even
                        // when disconnectInternal throws.
                        synchronized (this) {
                            notify();
                        }
                    }
                    return true;
                }
                case MSG_CONNECTED: {
                    onConnected();
                    return true;
                }
                case MSG_DISCONNECTED: {
                    onDisconnected();
                    return true;
                }
                case MSG_ERROR: {
                    onErrorInternal((DeviceException.DeviceError)msg.obj);
                    return true;
                }
                // An exception delivered as a message object is handled just like one thrown while
                // handling a message.
                case MSG_EXCEPTION: {handleMessageException(msg, (Exception)msg.obj);
                    return true;
                }
            }
        } catch (Exception ex) {
            handleMessageException(msg, ex);
        }
        return false;
    }

    protected void handleMessageException(Message msg, Exception ex) {
        logger.e(LOGTAG, "Error handling " + msg.what, ex);
        // A DeviceException keeps its own error code; any other exception is reported as GENERAL.
        DeviceException.DeviceError error = ex instanceof DeviceException
                ? ((DeviceException)ex).getDeviceError() : DeviceException.DeviceError.GENERAL;
        // A failed disconnect is only reported, because onError would queue another
        // MSG_DISCONNECT, which could fail and queue yet another.
        if (msg.what == MSG_DISCONNECT) {
            callbackHandler.sendMessage(callbackHandler.obtainMessage(MSG_ERROR, error));
        } else {
            onError(error);
        }
        // If a connect attempt failed and left the connection DISCONNECTED, MSG_DISCONNECTED is
        // still posted so the callback sees onDisconnected and the logger is released.
        if (msg.what == MSG_CONNECT && connection.getState() == AbstractConnection.ConnectionState.DISCONNECTED) {
            callbackHandler.sendEmptyMessage(MSG_DISCONNECTED);
        }
    }

    /* Callback */

    public interface DeviceCallback {
        /**
         * All three methods are invoked from handleMessage on callbackHandler's thread, in
         * response to MSG_CONNECTED, MSG_ERROR and MSG_DISCONNECTED.
         */
        void onConnected(AbstractDevice device);

        void onError(AbstractDevice device, DeviceException.DeviceError error);

        void onDisconnected(AbstractDevice device);
    }

    /**
     * Bundles the two startRead arguments into one object so they can travel as a single
     * Message.obj.
     */
    protected static class PrecisionParams {
        public PrecisionParams(float minDistance, long minTime) {
            this.minDistance = minDistance;
            this.minTime = minTime;
        }

        public final float minDistance;
        public final long minTime;
    }

    public abstract void registerNmeaListener(NmeaListener listener);
    public abstract void unregisterNmeaListener(NmeaListener listener);
    public abstract void startRead(float minDistance, long minTime);
    public abstract void stopRead();
}
