package com.selrivel.nmea_parser.nmea.util;

/**
 * Standard Base64 (RFC 4648, with padding) for text fields of sentences, where a plain value
 * could hold commas or other chars NMEA does not allow.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @throws IllegalArgumentException if the text is not valid Base64
     */
    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.trim());
    }
}
