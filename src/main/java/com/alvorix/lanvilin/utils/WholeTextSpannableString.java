/*
 * A SpannableString whose one-argument setSpan covers the whole text, inclusive at both ends, and
 * returns itself for chaining.
 */
package com.alvorix.lanvilin.utils;

import android.text.Spannable;
import android.text.SpannableString;

public class WholeTextSpannableString extends SpannableString {

    public WholeTextSpannableString(CharSequence charSequence) {
        super(charSequence);
    }

    public WholeTextSpannableString setSpan(Object what) {
        super.setSpan(what, 0, length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return this;
    }
}
