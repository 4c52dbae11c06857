/*
 * Turns Bundle-based log events into calls on four abstract output methods: info, debug, and error
 * with or without a throwable. The "source" entry becomes the tag, and formatData builds the
 * message text from the remaining entries.
 */
package mobi.lanvilin.device.logger;

import android.os.Bundle;

public abstract class AbstractLogger implements Logger {

    @Override
    public void init(Bundle data) {
        i("Init " + data.getString("source"), formatData(data));
    }

    @Override
    public void logEvent(LogLevel logLevel, Bundle data) {
        // Any level without a case here logs nothing. For ERROR, an "exception" entry is passed as
        // the throwable.
        switch (logLevel) {
            case ERROR:
                if (data.containsKey("exception")) {
                    Throwable t = (Throwable)data.get("exception");
                    e(data.getString("source"), formatData(data), t);
                } else {
                    e(data.getString("source"), formatData(data));
                }
                break;
            case DEBUG:
                d(data.getString("source"), formatData(data));
                break;
            case INFO:
                i(data.getString("source"), formatData(data));
                break;
        }
    }

    /**
     * The entry under the null key, if there is one, comes first as free text. The other entries
     * follow in brackets, except "source" and "exception". For example, {null: "lost", source:
     * "Bt", rssi: -70} gives "lost [rssi = -70]", and an empty bundle gives "[]". The entry order
     * follows the bundle's key set.
     */
    protected String formatData(Bundle data) {
        StringBuilder sb = new StringBuilder();
        if (data.containsKey(null)) {
            sb.append(data.get(null)).append(" ");
        }
        sb.append("[");
        int count = 0;
        for (String key : data.keySet()) {
            if (key != null && !"source".equals(key) && !"exception".equals(key)) {
                sb.append(key).append(" = ").append(data.get(key)).append(", ");
                count++;
            }
        }
        // This removes the trailing ", " after the last entry, but only when at least one entry
        // was written.
        if (count > 0) {
            sb.setLength(sb.length() - 2);
        }
        sb.append("]");
        return sb.toString();
    }

    public abstract void i(String source, String message);

    public abstract void d(String source, String message);

    public abstract void e(String source, String message);

    public abstract void e(String source, String message, Throwable t);
}
