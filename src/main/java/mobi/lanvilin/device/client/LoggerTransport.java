/*
 * Forwards logger calls from the remote ILogger binder interface to a local Logger. Each call is
 * queued as a Message on a Handler, so init and logEvent run on the Looper's thread in the order
 * they were queued.
 */
package mobi.lanvilin.device.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import mobi.lanvilin.device.logger.LogLevel;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.service.ILogger;

@SuppressWarnings("WeakerAccess")
public class LoggerTransport extends ILogger.Stub {
    private final static int TYPE_INIT = 1;
    private final static int TYPE_EVENT = 2;
    private final Handler handler;
    private final Logger logger;

    public LoggerTransport(Logger logger) {
        this.logger = logger;
        handler = new Handler(this::_handleMessage);
    }

    public LoggerTransport(Logger logger, Looper looper) {
        this.logger = logger;
        handler = new Handler(looper, this::_handleMessage);
    }

    private boolean _handleMessage(Message msg) {
        switch (msg.what) {
            case TYPE_INIT:
                logger.init(msg.getData());
                return true;

            case TYPE_EVENT:
                // The level travels as its name in obj and is turned back into a LogLevel only
                // here, on the handler thread, while the payload Bundle rides in the message data.
                logger.logEvent(LogLevel.valueOf((String)msg.obj), msg.getData());
                return true;

            default:
                return false;
        }
    }

    @Override
    public void init(Bundle bundle) throws RemoteException {
        // obtainMessage ties the message to this handler and sets its code, and the Bundle goes in
        // through setData rather than obj.
        Message msg = handler.obtainMessage(TYPE_INIT);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void logEvent(String level, Bundle bundle) throws RemoteException {
        Message msg = handler.obtainMessage(TYPE_EVENT, level);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
