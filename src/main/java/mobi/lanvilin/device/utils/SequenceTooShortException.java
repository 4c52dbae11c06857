/*
 * Unchecked error for a byte sequence that ended early, reporting expected and actual counts with
 * US-locale formatting.
 */
package mobi.lanvilin.device.utils;

import java.util.Locale;

public class SequenceTooShortException extends RuntimeException {

    SequenceTooShortException(long expected, long actual) {
        super(String.format(Locale.US, "Sequence is too short, expected %d was %d", expected, actual));
    }

}
