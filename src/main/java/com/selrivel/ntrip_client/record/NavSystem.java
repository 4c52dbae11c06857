package com.selrivel.ntrip_client.record;

import java.util.Locale;

/**
 * Navigation system: (String)
 * BDS = BEIDOU BeiDou
 * GAL = GALILEO
 * GLO = GLONASS
 * GPS = GPS only
 * QZS = QZSS
 * SBAS = e.g. WAAS, MSAS, GAGAN, SDCM
 * EGNOS
 * GNSS multi-constellation
 * IRS = Indian Regional Navigation Satellite System (IRNSS)
 */
public enum NavSystem {
    BDS("BEIDOU", "BDS", "C", "COMPASS", "BEIDOU"),
    GAL(null, "GAL", "E", "GALILEO"),
    GLO("GLONASS", "GLO", "R", "GLONASS"),
    GPS("GPS only", "GPS", "G", "GPS ONLY", "NAVSTAR"),
    QZS("QZSS", "QZS", "J", "QZSS"),
    SBAS(null, "SBAS", "S", "WAAS", "MSAS", "GAGAN", "SDCM"),
    EGNOS(null, "EGNOS"),
    GNSS("gnss", "GNSS"),
    IRS(null, "IRS", "I", "IRNSS", "NAVIC");

    private final String alternateCode;
    private final String[] knownCodes;

    NavSystem(String alternateCode, String... knownCodes) {
        // Without an alternate code the constant name is used, so EGNOS's alternate code is
        // "EGNOS".
        this.alternateCode = alternateCode == null ? name() : alternateCode;
        this.knownCodes = knownCodes;
    }

    public String getAlternateCode() {
        return alternateCode;
    }

    public static NavSystem findByCode(String code) {
        if (code == null) return null;
        // Lookup ignores surrounding spaces and case, e.g. " compass " gives BDS; null, empty and
        // blank input give null.
        code = code.trim().toUpperCase(Locale.ROOT);
        if (code.isEmpty()) return null;
        for (NavSystem navSystem : NavSystem.values()) {
            // Constants are checked in declaration order and the first match wins. Known codes are
            // all uppercase, so they compare directly with the uppercased input.
            if (navSystem.name().equals(code) || navSystem.alternateCode.toUpperCase(Locale.ROOT) .equals(code)) {
                return navSystem;
            }
            for (String alternate : navSystem.knownCodes) {
                if (alternate.equals(code)) {
                    return navSystem;
                }
            }
        }
        return null;
    }

}
