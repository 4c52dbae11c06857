/*
 * Lists the supported interface languages, each with a language code, a country code, a native
 * display name and an optional phone prefix that is empty unless given. The companion looks a
 * language up by code and returns ENG when nothing matches.
 */
package com.alvorix.lanvilin.enums

import java.util.Locale
import kotlin.jvm.JvmStatic

enum class KmSupportLocale(
    val localeCode: String,
    val countryCode: String,
    val displayName: String,
    var phoneCode: String = ""
) {
    ENG("en", "EN", "English"),
    RUS("ru", "RU", "Русский"),
    UKR("uk", "UA", "Українська", phoneCode = "+38"),
    ITA("it", "IT", "Italiano"),
    FRA("fr", "FR", "Français"),
    POL("pl", "PL", "Polska"),
    SWE("sv", "SV", "Svensk"),
    DEU("de", "DE", "Deutsch", phoneCode = "+49"),
    POR("pt", "PT", "Português"),
    NLD("nl", "NL", "Het Nederlands", phoneCode = "+31"),
    SPA("es", "ES", "Español"),
    BUL("bg", "BG", "Български"),
    HUN("hu", "HU", "Magyar"),
    FIN("fi", "FI", "Suomi"),
    CZE("cs", "CZ", "Čeština"),
    HRV("hr", "HR", "Hrvatski"),
    DAN("da", "DK", "Dansk"),
    /**
     * fromLocale passes only Locale.language, such as "pt", so it matches POR first and never this
     * entry. Only a direct "pt_BR" lookup returns it.
     */
    POR_BR("pt_BR", "BR", "Português (Brazil)"),
    LAV("lv", "LV", "Latviešu"),
    LAT("lt", "LT", "Lietuvių"),
    TUR("tr", "TR", "Türkçe"),
    MON("mn", "MN", "Монгол"),
    SLO("sl", "SL", "Slovenian", phoneCode = "+386");

    companion object {

        fun fromLocale(locale: Locale): KmSupportLocale = findLocaleByLocaleCode(locale.language)

        @JvmStatic
        fun findLocaleByLocaleCode(localeCode: String): KmSupportLocale {
            // Matching ignores surrounding spaces and case, so " EN " returns ENG. The first match
            // in declaration order wins.
            val code = localeCode.trim()
            values().forEach {
                if (code.equals(it.localeCode, true)) return it
            }
            return ENG
        }
    }

}
