/*
 * Writes each formatted entry to Android's Log at the matching priority, with the source string as
 * the tag.
 */
package mobi.lanvilin.device.logger;

import android.util.Log;

public class ConsoleLogger extends AbstractLogger {

    @Override
    public void i(String source, String message) {
        Log.i(source, message);
    }

    @Override
    public void d(String source, String message) {
        Log.d(source, message);
    }

    @Override
    public void e(String source, String message) {
        Log.e(source, message);
    }

    @Override
    public void e(String source, String message, Throwable t) {
        Log.e(source, message, t);
    }
}
