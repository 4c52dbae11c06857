package com.selrivel.nmea_parser.nmea.sentence;

/**
 * NMEA 0183 checksum: the XOR of all chars between the begin char and "*", written as two
 * uppercase hex digits.
 */
public final class Checksum {

    private Checksum() {
    }

    /**
     * Appends or replaces the checksum of the sentence.
     */
    public static String add(String nmea) {
        String str = nmea.substring(0, index(nmea));
        String sum = calculate(str);
        return String.format("%s%c%s", str, Sentence.CHECKSUM_DELIMITER, sum);
    }

    /**
     * Calculates the checksum over the chars after the begin char and before "*" (or the end of
     * the text).
     */
    public static String calculate(String nmea) {
        int end = index(nmea);
        int start = 0;
        if (!nmea.isEmpty() && (nmea.charAt(0) == Sentence.BEGIN_CHAR || nmea.charAt(0) == Sentence.ALTERNATIVE_BEGIN_CHAR)) {
            start = 1;
        }
        return xor(nmea.substring(start, end));
    }

    /**
     * @return index of "*", or the text length when there is none
     */
    public static int index(String nmea) {
        int i = nmea.indexOf(Sentence.CHECKSUM_DELIMITER);
        return i < 0 ? nmea.length() : i;
    }

    public static String xor(String str) {
        int sum = 0;
        for (int i = 0; i < str.length(); i++) {
            sum ^= (byte) str.charAt(i);
        }
        return String.format("%02X", sum & 0xFF);
    }
}
