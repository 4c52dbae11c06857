package com.alvorix.lanvilin.utils;

import java.util.Locale;

/**
 * The app's language codes ("en", "pt", or with a country: "pt_BR" / "pt-BR") as Locales.
 */
public class Localization {

    /** The Locale of the code; the device default when the code is null or empty. */
    public static Locale getLocale(String localeCode) {
        if (localeCode == null || localeCode.trim().isEmpty()) {
            return Locale.getDefault();
        }
        String[] parts = localeCode.trim().split("[_-]");
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0]);
    }
}
