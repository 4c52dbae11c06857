/*
 * Helpers for EditText fields: one appends input filters after any filters already installed, the
 * other checks whether the field holds text other than whitespace.
 */
package com.alvorix.lanvilin.text;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

public class EfTextUtils {

    /**
     * Keeps the existing filters first and appends the new ones in argument order. For example, 2
     * old filters and 1 new one give a 3-slot array. With no old filters, the varargs array itself
     * is installed.
     */
    public static void addFilter(EditText editTextView, InputFilter... inputFilters) {
        InputFilter[] oldFilters = editTextView.getFilters();
        if (oldFilters.length == 0) {
            editTextView.setFilters(inputFilters);
        } else {
            InputFilter[] newFilters = new InputFilter[oldFilters.length + inputFilters.length];
            System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
            System.arraycopy(inputFilters, 0, newFilters, oldFilters.length, inputFilters.length);
            editTextView.setFilters(newFilters);
        }
    }


    public static boolean isValidInput(EditText edt)  {
        // Trimming first means a field holding only spaces, such as "   ", counts as empty and
        // returns false.
        return !TextUtils.isEmpty(edt.getText().toString().trim());
    }
}
