/*
 * Wraps another Logger and stamps each event with a fixed source name. It also adds shortcuts that
 * turn a plain string, or a string with a throwable, into a Bundle at a chosen level.
 */
package mobi.lanvilin.device.logger;

import android.os.Bundle;

public class SourceLogger implements Logger {

    private final String source;
    private final Logger destination;

    public SourceLogger(String source, Logger destination) {
        this.source = source;
        this.destination = destination;
    }

    @Override
    public void init(Bundle data) {
        // The caller's bundle is changed in place.
        ensureSource(data);
        destination.init(data);
    }

    @Override
    public void logEvent(LogLevel logLevel, Bundle data) {
        ensureSource(data);
        // When the destination is null, the event is dropped.
        if (destination != null) {
            destination.logEvent(logLevel, data);
        }
    }

    public void e(Bundle data) {
        logEvent(LogLevel.ERROR, data);
    }

    public void e(String data) {
        logEvent(LogLevel.ERROR,  bundleString(data));
    }

    public void e(String data, Throwable e) {
        Bundle b = bundleString(data);
        // The throwable is stored under "exception". AbstractLogger passes it to its error output
        // for this key, and formatData leaves it out of the message text.
        b.putSerializable("exception", e);
        logEvent(LogLevel.ERROR, b);
    }

    public void d(Bundle data) {
        logEvent(LogLevel.DEBUG, data);
    }

    public void d(String data) {
        logEvent(LogLevel.DEBUG,  bundleString(data));
    }

    public void i(Bundle data) {
        logEvent(LogLevel.INFO, data);
    }

    public void i(String data) {
        logEvent(LogLevel.INFO, bundleString(data));
    }

    /**
     * An existing "source" entry is kept, so a caller can override the fixed name for a single
     * event.
     */
    private void ensureSource(Bundle data) {
        if (!data.containsKey("source")) {
            data.putString("source", source);
        }
    }

    private Bundle bundleString(String data) {
        Bundle b = new Bundle();
        // The text goes under the null key, which AbstractLogger.formatData prints ahead of the
        // bracketed entries.
        b.putString(null, data);
        return b;
    }
}
