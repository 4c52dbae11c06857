/*
 * Wraps an OutputStream so each write call becomes one SLIP frame: payload bytes are escaped into
 * a reusable buffer between two frame markers, and the whole frame goes to the underlying stream
 * in one write. The buffer is shared across calls and guarded by the instance lock, so frames from
 * concurrent writes cannot interleave.
 */
package mobi.lanvilin.device.protocol;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Add SLIP protocol to outgoing stream
 * <p>
 * Escape characters used: RFC 1055
 */
public class SlipOutputStream extends FilterOutputStream {

    private static final byte FRAME_MARKER = (byte) 0xC0; // OCTAL 0300
    private static final byte ESCAPE = (byte) 0xDB; // OCTAL 0333
    private static final byte ESCAPE_FRAME_MARKER = (byte) 0xDC; // OCTAL 0334
    private static final byte ESCAPE_ESCAPE = (byte) 0xDD; // OCTAL 0335

    private final Object lock = this;
    ByteBuffer buffer;

    /**
     * Create slip stream with initial capacity of 512 bytes
     */
    public SlipOutputStream(OutputStream out) {
        this(out, 512);
    }

    /**
     * Create slip stream with specified capacity
     */
    public SlipOutputStream(OutputStream out, int initialCapacity) {
        super(out);
        this.buffer = ByteBuffer.wrap(new byte[initialCapacity]);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        synchronized (lock) {
            // Rejects a negative offset or length and ranges past the array end; a sum that
            // overflows to negative fails the same sign test.
            if ((off | len | (b.length - (len + off)) | (off + len)) < 0) {
                throw new IndexOutOfBoundsException();
            }

            // For example 3 bytes that are all 0xC0 need marker, three escaped pairs and marker,
            // which is 8 bytes.
            ensureCapacity((len * 2) + 2); // double array size + 2 framing bytes
            buffer.put(FRAME_MARKER); // start frame
            for (int i = off; i < off + len; i++) {
                updateBuffer(b[i]);
            }
            buffer.put(FRAME_MARKER); // close frame

            // Only bytes up to the current position are sent, since the buffer may be larger than
            // this frame.
            out.write(buffer.array(), 0, buffer.position());
        }
    }

    @Override
    public void write(int b) throws IOException {
        synchronized (lock) {
            ensureCapacity(4);
            buffer.put(FRAME_MARKER); // start frame
            updateBuffer((byte) (b & 0xFF));
            buffer.put(FRAME_MARKER); // close frame
            out.write(buffer.array(), 0, buffer.position());
        }
    }

    /**
     * Reallocates only when too small, otherwise rewinds so the frame starts at index 0; a grown
     * buffer is kept for later calls.
     */
    private void ensureCapacity(int capacity) {
        if (buffer.capacity() < capacity) {
            buffer = ByteBuffer.wrap(new byte[capacity]);
        } else {
            ((Buffer) buffer).rewind();
        }
    }

    private void updateBuffer(byte value) {
        if (value == FRAME_MARKER) {
            buffer.put(ESCAPE).put(ESCAPE_FRAME_MARKER);
        } else if (value == ESCAPE) {
            buffer.put(ESCAPE).put(ESCAPE_ESCAPE);
        } else {
            buffer.put(value);
        }
    }
}
