package mobi.lanvilin.device.protocol.efr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import mobi.lanvilin.device.protocol.ChannelBinaryRequestProtocolOut;

/**
 * EFR parameter encoding: an IP string is parsed into its four octets, a string goes as a length
 * byte plus ASCII, and text that is not an IP is refused.
 */
public class ParamsTest {

    private byte[] payload(EfrBinaryRequest.Builder<?> builder) {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new ChannelBinaryRequestProtocolOut<EfrBinaryRequest>(wire).send(builder.build());
        byte[] all = wire.toByteArray();
        // 9 header bytes before, 1 CRC byte after the params
        byte[] params = new byte[all.length - 10];
        System.arraycopy(all, 9, params, 0, params.length);
        return params;
    }

    private EfrBinaryRequest.Builder<?> request() {
        return new EfrBinaryRequest.Builder<>(Operations.SET_WIFI_CONFIG, (byte) 5, 0, (short) 0);
    }

    @Test
    public void ipAndStringParamsAreEncodedAndBadIpIsRefused() {
        assertArrayEquals(new byte[]{(byte) 192, (byte) 168, 4, 1, 3, 'A', 'B', 'C'},
                payload(request().param(Params.IP_TO_HEX, "192.168.4.1").param(Params.STRING, "ABC")));

        assertThrows(IllegalArgumentException.class, () -> request().param(Params.IP_TO_HEX, "192.168.4.256"));
    }
}
