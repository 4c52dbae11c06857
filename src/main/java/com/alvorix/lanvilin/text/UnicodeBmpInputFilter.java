package com.alvorix.lanvilin.text;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Keeps typed text inside the Unicode Basic Multilingual Plane: characters written as surrogate
 * pairs (emoji and other supplementary characters) are dropped.
 */
public class UnicodeBmpInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean changed = false;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c)) {
                changed = true;
            } else {
                builder.append(c);
            }
        }
        // null keeps the source as it is
        return changed ? builder : null;
    }
}
