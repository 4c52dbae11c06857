package com.alvorix.lanvilin.task;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets only a non-negative decimal number be typed (digits with at most one '.' or ','): an edit
 * that would make the text anything else is refused.
 */
public class MaterialPlanInputFilter implements InputFilter {

    private static final Pattern NUMBER = Pattern.compile("\\d*([.,]\\d*)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return NUMBER.matcher(result).matches() ? null : "";
    }
}
