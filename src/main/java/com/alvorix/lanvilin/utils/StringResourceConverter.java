package com.alvorix.lanvilin.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;

/**
 * Interface used to convert StringRes id to string value.
 */
public interface StringResourceConverter {
    /**
     * Perform convertation.
     *
     * @param context current context.
     * @param idRes   the resource identifier.
     * @return the converted string.
     */
    String convertStringResource(Context context, @StringRes int idRes);

    class LocalizeGetString implements StringResourceConverter {

        @Override
        public String convertStringResource(Context context, int idRes) {
            // A zero id gives null instead of a failed resource lookup.
            return idRes == 0 ? null : LocalizationUtilKt.translate(context.getString(idRes));
        }
    }

    class LocalizeGetEntryName implements StringResourceConverter {

        @Override
        public String convertStringResource(Context context, int idRes) {
            // Uses the same zero-id rule as LocalizeGetString.
            return idRes == 0 ? null : LocalizationUtilKt.translate(context.getResources().getString(idRes));
        }

    }
}
