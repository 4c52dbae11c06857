package mobi.lanvilin.device.protocol;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

/**
 * SLIP framing (RFC 1055): each write is one frame between C0 markers, with C0 sent as DB DC and
 * DB as DB DD.
 */
public class SlipOutputStreamTest {

    @Test
    public void writeFramesAndEscapesMarkerAndEscapeBytes() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        SlipOutputStream slip = new SlipOutputStream(wire, 2);

        slip.write(new byte[]{0x01, (byte) 0xC0, (byte) 0xDB, 0x02});
        slip.write(new byte[]{(byte) 0xDC});

        assertArrayEquals(new byte[]{
                (byte) 0xC0, 0x01, (byte) 0xDB, (byte) 0xDC, (byte) 0xDB, (byte) 0xDD, 0x02, (byte) 0xC0,
                (byte) 0xC0, (byte) 0xDC, (byte) 0xC0
        }, wire.toByteArray());
    }
}
