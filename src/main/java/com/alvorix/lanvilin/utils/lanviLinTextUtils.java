/*
 * Supplies input filters built from UnicodeBmpInputFilter. getNoSmileInputFilterArr creates one
 * shared single-element array on its first call and returns it afterwards.
 */
package com.alvorix.lanvilin.utils;

import android.text.InputFilter;

import com.alvorix.lanvilin.text.UnicodeBmpInputFilter;

public class lanviLinTextUtils {
    private static InputFilter[] noSmileInputFilter;

    public static InputFilter[] getNoSmileInputFilterArr() {
        if (noSmileInputFilter == null) {
            InputFilter inputFilter = getNoSmileInputFilter();
            noSmileInputFilter = new InputFilter[]{inputFilter};
        }
        return noSmileInputFilter;
    }

    /**
     * Returns a new filter on each call, unlike the cached array above.
     */
    public static InputFilter getNoSmileInputFilter() {
        return new UnicodeBmpInputFilter();
    }
}
