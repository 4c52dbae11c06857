package com.selrivel.nmea_parser.nmea.sentence;

import java.util.regex.Pattern;

/**
 * Checks text against the NMEA 0183 sentence form: begin char "$" or "!", an address of 3 to 10
 * uppercase letters or digits, comma-separated printable fields, and an optional "*hh" checksum,
 * optionally followed by the line terminator.
 */
public final class SentenceValidator {

    private static final Pattern reChecksum = Pattern.compile(
            "^[$!][A-Z0-9]{3,10}[,][\\x20-\\x7F]*[*][A-Fa-f0-9]{2}(\\r|\\n|\\r\\n|\\n\\r)?$");

    private static final Pattern reNoChecksum = Pattern.compile(
            "^[$!][A-Z0-9]{3,10}[,][\\x20-\\x7F&&[^*]]*(\\r|\\n|\\r\\n|\\n\\r)?$");

    private SentenceValidator() {
    }

    /**
     * @return true if the text has the sentence form; the checksum, if any, is not verified
     */
    public static boolean isSentence(String nmea) {
        if (nmea == null || nmea.isEmpty()) {
            return false;
        }
        if (nmea.indexOf(Sentence.CHECKSUM_DELIMITER) < 0) {
            return reNoChecksum.matcher(nmea).matches();
        }
        return reChecksum.matcher(nmea).matches();
    }

    /**
     * @return true if the text has the sentence form and its checksum, when present, matches
     */
    public static boolean isValid(String nmea) {
        if (!isSentence(nmea)) {
            return false;
        }
        int i = nmea.indexOf(Sentence.CHECKSUM_DELIMITER);
        if (i < 0) {
            return true;
        }
        String sum = nmea.substring(i + 1, i + 3);
        return sum.equalsIgnoreCase(Checksum.calculate(nmea));
    }
}
