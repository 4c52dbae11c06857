package mobi.lanvilin.device.utils;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3) over byte arrays, chainable like Crc8. getValue gives the 32 bits as an int,
 * so it compares directly with an int CRC read from a firmware header.
 */
public class Crc32 {

    private final CRC32 crc = new CRC32();

    public Crc32 update(byte[] input) {
        crc.update(input, 0, input.length);
        return this;
    }

    public int getValue() {
        return (int) crc.getValue();
    }

    public Crc32 reset() {
        crc.reset();
        return this;
    }
}
