package mobi.lanvilin.device.protocol.efr;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import mobi.lanvilin.device.protocol.ChannelBinaryRequestProtocolOut;
import mobi.lanvilin.device.protocol.SlipOutputStream;

/**
 * EFR request framing as SelriVelImpl sends it: version, device id, operation id, sequence id
 * (little-endian), params, then CRC-8 (poly 0x31, init 0xFF) of all of that, the whole in one SLIP
 * frame with 0xC0 escaped.
 */
public class EfrFramingTest {

    @Test
    public void requestIsLittleEndianHeaderParamsAndCrc8InOneSlipFrame() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        ChannelBinaryRequestProtocolOut<EfrBinaryRequest> out =
                new ChannelBinaryRequestProtocolOut<>(new SlipOutputStream(wire));

        out.send(new EfrBinaryRequest.Builder<>(Operation.createResponseSuccess(0x0203), (byte) 5, 0x01020304, (short) 7)
                .param(Params.INT_TO_BYTE, 0xC0)
                .build());

        assertArrayEquals(new byte[]{
                (byte) 0xC0,
                0x05, 0x04, 0x03, 0x02, 0x01, 0x03, 0x02, 0x07, 0x00, (byte) 0xDB, (byte) 0xDC, (byte) 0xE6,
                (byte) 0xC0
        }, wire.toByteArray());
    }
}
