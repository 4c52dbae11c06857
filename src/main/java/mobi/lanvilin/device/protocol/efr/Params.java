/*
 * Request parameter encoders, each a Param with one write adapter that puts a value into a
 * ByteBuffer in its wire form. Enum-like values and small integers are truncated to their low byte
 * or low 16 bits. Strings are written with a one-byte length prefix, and firmware fragments are
 * zero-padded to a 4-byte boundary. The nested holder classes pair a device value with a protocol
 * version so an adapter can choose the encoding for that version.
 */
package mobi.lanvilin.device.protocol.efr;

import android.util.Base64;

import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceWiFi;
import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.protocol.ByteBufferWriteTypeAdapter;
import mobi.lanvilin.device.protocol.Param;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;

public interface Params {

    Param<ReceiverMode> RECEIVER_MODE = new Param<ReceiverMode>()
            .addAdapter(new ByteBufferWriteTypeAdapter<ReceiverMode>() {
                @Override
                public void write(ByteBuffer out, ReceiverMode value) {
                    // Only the low byte of the mode's integer code is written.
                    out.put((byte) (value.toInt() & 0xFF));
                }
            });

    /**
     * Pads with zeros up to a multiple of 4: a 10-byte fragment gets (4 - 10 % 4) % 4 = 2 zero
     * bytes, and an 8-byte fragment gets none.
     */
    Param<byte[]> FW_FRAGMENT = new Param<byte[]>()
            .addAdapter(new ByteBufferWriteTypeAdapter<byte[]>() {
                @Override
                public void write(ByteBuffer out, byte[] value) {
                    out.put(value);
                    for (int i = 0; i < (4 - value.length % 4) % 4; i++) {
                        out.put((byte) 0);
                    }
                }
            });

    /**
     * Written as is, with no length prefix or padding.
     */
    Param<byte[]> BYTE_ARRAY = new Param<byte[]>()
            .addAdapter(new ByteBufferWriteTypeAdapter<byte[]>() {
                @Override
                public void write(ByteBuffer out, byte[] value) {
                    out.put(value);
                }
            });

    Param<SelriVel.GnssSaveFlag> GNSS_SAVE_FLAG = new Param<SelriVel.GnssSaveFlag>()
            .addAdapter(new ByteBufferWriteTypeAdapter<SelriVel.GnssSaveFlag>() {
                @Override
                public void write(ByteBuffer out, SelriVel.GnssSaveFlag value) {
                    out.put((byte) (value.toInt() & 0xFF));
                }
            });

    /**
     * Keeps the low 8 bits, so 300 is written as 44.
     */
    Param<Integer> INT_TO_BYTE = new Param<Integer>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Integer>() {
                @Override
                public void write(ByteBuffer out, Integer value) {
                    out.put((byte) (value & 0xFF));
                }
            });

    /**
     * Keeps the low 16 bits, written in the buffer's byte order.
     */
    Param<Integer> INT_TO_SHORT = new Param<Integer>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Integer>() {
                @Override
                public void write(ByteBuffer out, Integer value) {
                    out.putShort((short) (value & 0xFFFF));
                }
            });

    /**
     * UTF-8 bytes are Base64-encoded with padding and no line breaks, then prefixed with the low 8
     * bits of the encoded length. "hi" is 2 bytes, which encode to 4 characters, so the prefix is
     * 4.
     */
    Param<String> BASE64 = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer out, String value) {
                    try {
                        byte[] encodedBytes = Base64.encode(value.getBytes("UTF-8"), Base64.NO_WRAP);
                        out.put((byte) (encodedBytes.length & 0xFF));
                        out.put(encodedBytes);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            });

    Param<String> IP_TO_HEX = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer out, String value) {
                    String[] octets = value.split("\\.");
                    if (octets.length != 4) {
                        throw new IllegalArgumentException(value + " is not IP string");
                    }
                    try {
                        for (String o : octets) {
                            Integer octet = Integer.valueOf(o);
                            if (octet < 0 || octet > 255) {
                                throw new IllegalArgumentException(o + " is not valid octet");
                            }
                            out.put((byte) (octet & 0xFF));
                        }
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(value + " is not IP string", e);
                    }
                }
            });
    Param<String> STRING = new Param<String>()
            .addAdapter(new ByteBufferWriteTypeAdapter<String>() {
                @Override
                public void write(ByteBuffer out, String value) {
                    // The prefix counts the bytes the ASCII encoder emits (unmappable chars
                    // become '?').
                    try {
                        byte[] asciiBytes = value.getBytes("ascii");
                        out.put((byte) (asciiBytes.length & 0xFF));
                        out.put(asciiBytes);
                    } catch (UnsupportedEncodingException e) {
                        throw new EfrException(e);
                    }
                }
            });
    /**
     * Keeps only the low 8 bits of the UTF-16 code unit.
     */
    Param<Character> CHAR_TO_BYTE = new Param<Character>()
            .addAdapter(new ByteBufferWriteTypeAdapter<Character>() {
                @Override
                public void write(ByteBuffer out, Character value) {
                    out.put((byte) (value & 0xFF));
                }
            });

    Param<DeviceGpsVersion> DEVICE_GPS_TO_BYTE = new Param<DeviceGpsVersion>()
            .addAdapter(new ByteBufferWriteTypeAdapter<DeviceGpsVersion>() {

                @Override
                public void write(ByteBuffer out, DeviceGpsVersion value) {
                    int intValue;
                    // From protocol version 6 the DeviceGps code is sent directly. Older versions
                    // use SelriVel.Device codes, where anything other than GPS_1 maps to GPS_2.
                    if (value.protocolVersion >= 6) {
                        intValue = value.deviceGps.toInt();
                    } else {
                        intValue = (value.deviceGps == DeviceGps.GPS_1 ? SelriVel.Device.GPS_1 : SelriVel.Device.GPS_2).toInt();
                    }
                    out.put((byte) (intValue & 0xFF));
                }
            });

    /**
     * Pairs a GNSS device with the protocol version so DEVICE_GPS_TO_BYTE can pick the
     * version-specific code.
     */
    class DeviceGpsVersion {
        final DeviceGps deviceGps;
        final int protocolVersion;

        public DeviceGpsVersion(DeviceGps deviceGps, int protocolVersion) {
            this.deviceGps = deviceGps;
            this.protocolVersion = protocolVersion;
        }
    }

    /**
     * Pairs a WiFi device with the protocol version it is to be encoded for.
     */
    class DeviceWiFiVersion {
        final DeviceWiFi deviceWiFi;
        final int protocolVersion;

        public DeviceWiFiVersion(DeviceWiFi deviceWiFi, int protocolVersion) {
            this.deviceWiFi = deviceWiFi;
            this.protocolVersion = protocolVersion;
        }
    }

}
