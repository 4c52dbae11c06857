/*
 * Limits activation-code typing to digits and inserts a '-' after each full block while typing at
 * the end. The default 4×4 layout caps input at 19 characters, as in 1234-5678-9012-3456.
 */
package com.alvorix.lanvilin.billing;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Input filter for lanviLin activation code editText
 */

public class ActivationCodeInputFilter implements InputFilter {
    private final int maxLength;
    private final int blockLength;

    public ActivationCodeInputFilter() {
        this(4, 4);
    }

    public ActivationCodeInputFilter(int blockLength, int blocksCount) {
        this.blockLength = blockLength;
        // Digits plus one separator between each pair of blocks; for 4 and 4 this is 16 + 3 = 19.
        this.maxLength = blockLength * blocksCount + blocksCount - 1;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int deletionLength = dend - dstart;
        // Any edit that replaces existing characters is passed through unchanged.
        if (deletionLength > 0) return null;
        if (dest.length() == maxLength) return "";

        SpannableStringBuilder modification = new SpannableStringBuilder();
        int modificationLength = dest.length();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c)) {
                modification.append(c);
                modificationLength++;
                // Stops at the cap: the remaining source characters are dropped and no trailing
                // dash is added.
                if (modificationLength == maxLength) return modification;
            }
            // Adds a dash only when appending. With blockLength 4, a length of 4 adds one
            // ("1234-"), and a length of 9 adds one because 9 % 5 == 4.
            if ((dstart == dest.length()) && (modificationLength == blockLength || (modificationLength % (blockLength + 1)) == blockLength)) {
                modification.append('-');
                modificationLength++;
            }
        }
        return modification;
    }
}
