package com.selrivel.ntrip_client.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that reads the underlying stream line by line.
 */
public class LineInputStream extends FilterInputStream {
	/**
	 * Holds only the current line; pos is reset at the start of every readLine.
	 */
	private final byte buf[];
	private       int  pos;
	private final Object lock;

	private static final byte CR = 13;
	private static final byte LF = 10;

	public LineInputStream(InputStream in) {
		super(in);
		this.buf = new byte[8192];
		this.pos = 0;
		this.lock = this;
	}

	/**
	 * Read a line of input text. A line is terminated by LF; CR characters
	 * are skipped, so CR LF terminates a line as well.
	 *
	 * The string returned does not include the line terminator.
	 *
	 * @return A String containing the contents of the line, not including
	 *         any line-termination characters, an empty string if these
	 *         are the only character on the line, or {@code null} if the
	 *         end of the stream is reached before any character is read
	 * @throws IOException - If an I/O error occurs
	 */
	public String readLine() throws IOException {
		synchronized (lock) {
			Thread t = Thread.currentThread();
			pos = 0;
			// An interrupt ends the loop and returns what was read so far.
			while (!t.isInterrupted()) {
				// A single byte per call, so nothing past the line terminator is taken from the
				// underlying stream.
				byte oneByte = (byte) this.in.read();
				if (oneByte == -1) {
					return pos == 0 ? null : extractLine();
				}
				if (oneByte == CR) { // \r is skipped
					continue;
				}
				if (oneByte == LF) { // \n
					return extractLine();
				}
				// A line longer than 8192 bytes fails rather than growing the buffer.
				if (pos >= buf.length) {
					throw new IOException("Line exceeds " + buf.length + " bytes");
				}
				buf[pos++] = oneByte;
			}
			return extractLine();
		}
	}

	private String extractLine() {
		// Decoded with the platform default charset.
		return pos == 0 ? "" : new String(buf, 0, pos);
	}
}
