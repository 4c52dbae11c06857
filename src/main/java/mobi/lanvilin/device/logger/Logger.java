package mobi.lanvilin.device.logger;

import android.os.Bundle;

/**
 * Receives device log events as Bundles; the "source" key names the sender and the null key holds
 * the free-text message.
 */
public interface Logger {

    void init(Bundle data);

    void logEvent(LogLevel logLevel, Bundle data);
}
