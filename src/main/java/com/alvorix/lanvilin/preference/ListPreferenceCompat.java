package com.alvorix.lanvilin.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A list preference whose summary follows a changed value at once (setValue notifies the change,
 * so a "%s" summary is redrawn).
 */
public class ListPreferenceCompat extends ListPreference {

    public ListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        boolean changed = !TextUtils.equals(getValue(), value);
        super.setValue(value);
        if (changed) {
            notifyChanged();
        }
    }
}
