/*
 * Adapts the local Logger interface to a remote ILogger by passing each call straight through. A
 * DeadObjectException, raised when the remote process is gone, is only written to the log, so
 * logging stops without an error reaching the caller. Any other RemoteException is rethrown
 * unchecked.
 */
package mobi.lanvilin.device.service;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import mobi.lanvilin.device.logger.LogLevel;
import mobi.lanvilin.device.logger.Logger;

public class LoggerTransport implements Logger {
    private ILogger logger;

    public LoggerTransport(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public void init(Bundle data) {
        try {
            logger.init(data);
        } catch (DeadObjectException e) {
            Log.e(LoggerTransport.class.getSimpleName(), "Logger has died");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void logEvent(LogLevel logLevel, Bundle data) {
        try {
            // The level crosses the binder as its enum constant name string rather than as the
            // enum itself.
            logger.logEvent(logLevel.name(), data);
        } catch (DeadObjectException e) {
            Log.e(LoggerTransport.class.getSimpleName(), "Logger has died");
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}
