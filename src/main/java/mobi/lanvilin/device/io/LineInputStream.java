package mobi.lanvilin.device.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class similar to {@link java.io.BufferedInputStream BufferedInputStream} but deals only with single-byte data.
 * Besides, it terminated by Windows-friendly line separator (CR+LF) or Unix-friendly (LF alone)
 */
class LineInputStream extends FilterInputStream {

    /**
     * CR bytes are dropped wherever they occur, not only before LF. So "a\rb\n" reads as "ab".
     */
    private static final byte LF = 0x0a;
    private static final byte CR = 0x0d;

    private final byte[] buf;

    private int pos;

    /**
     * Locks on the instance itself, so only one thread reads a line at a time.
     */
    private final Object lock;

    public LineInputStream(InputStream in) {
        super(in);
        // Lines longer than 8192 bytes come back in 8192-byte pieces.
        buf = new byte[8192];
        pos = 0;
        lock = this;
    }

    /**
     * Reads one line from the input stream into buffer and returns it
     * @return String read from stream or {@code null} if the end of stream was reached
     * before any bytes were read into the buffer
     */
    public String readLine() throws IOException {
        synchronized (lock) {
            final Thread t = Thread.currentThread();
            //ignore the history in the buffer from previous invocations!
            pos = 0;
            // An interrupt ends the loop and returns whatever was collected, possibly "".
            while (!t.isInterrupted()) {
                final int oneByte = in.read();
                if (oneByte == -1) {
                    // return rest of line or null, not distinguishing between EOF or zero-length line
                    return pos == 0 ? null : extractLine();
                }
                if (oneByte == CR) {
                    //ignore CR byte
                    continue;
                }
                if (oneByte == LF) {
                    return extractLine();
                }
                // Keeps only the low byte of each value; multi-byte characters are decoded only
                // when the line is built.
                buf[pos++] = (byte) oneByte;
                if (pos == buf.length) {
                    // buffer is full, return what was read so far; the rest follows on the next call
                    return extractLine();
                }
            }
            return extractLine();
        }
    }

    private String extractLine() {
        if (pos == 0) {
            return "";
        }
        // Decodes with the platform default charset.
        return new String(buf, 0, pos);
    }
}
