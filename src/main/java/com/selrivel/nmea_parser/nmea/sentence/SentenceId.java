package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Sentence ids with a parser or a provider in this library: standard NMEA 0183 ones, and the
 * proprietary ones sent as "$P" + id (SkyTraq STI, the EFR device protocol, and the FB, SC, SR,
 * TF and CSP vendor sentences).
 */
public enum SentenceId {
    /** Depth of water */
    DPT,
    /** GNSS satellite fault detection */
    GBS,
    /** Global positioning system fix data */
    GGA,
    /** Geographic position, latitude/longitude */
    GLL,
    /** GNSS DOP and active satellites */
    GSA,
    /** GNSS pseudorange error statistics */
    GST,
    /** GNSS satellites in view */
    GSV,
    /** Recommended minimum specific GNSS data */
    RMC,
    /** SkyTraq proprietary data (PSTI), e.g. 032 RTK baseline */
    STI,
    /** Control switch panel buttons */
    CSP1,
    EFR0000,
    EFR0001,
    EFR0002,
    EFR0003,
    EFR0004,
    EFR0005,
    EFR0112,
    EFR0201,
    EFR0202,
    EFR0204,
    EFR0206,
    EFR0208,
    EFR020A,
    EFR020E,
    EFR0212,
    EFR0214,
    EFR0216,
    EFR021B,
    EFR0307,
    EFR0309,
    EFR0401,
    EFR0402,
    EFR0404,
    EFR0602,
    EFR0603,
    EFR0604,
    EFR0611,
    EFRFC00,
    EFRFC01,
    EFRFC02,
    EFRFC04,
    EFRFC05,
    /** Steering state */
    FB0,
    FB1,
    FB11,
    FB12,
    FB22,
    /** Section control */
    SC81,
    /** Steer-ready tractor status and parameters */
    SR00,
    SR10,
    SR11,
    /** TAFE vehicle data */
    TF01,
    TF02,
    TF03,
    TF04,
    TF05,
    TF06,
    TF07;

    /**
     * Returns the sentence id of the text: the address without the talker id, e.g. "GGA" for
     * "$GPGGA,..." and "EFR0000" for "$PEFR0000,...".
     *
     * @throws IllegalArgumentException if the text is no sentence
     */
    public static String parseStr(String nmea) {
        if (!SentenceValidator.isSentence(nmea)) {
            throw new IllegalArgumentException("String is not a sentence");
        }
        String address = nmea.substring(1, nmea.indexOf(Sentence.FIELD_DELIMITER));
        if (address.charAt(0) == 'P') {
            return address.substring(1);
        }
        return address.substring(2);
    }

    /**
     * @throws IllegalArgumentException if the text is no sentence or the id is not listed here
     */
    public static SentenceId parse(String nmea) {
        return SentenceId.valueOf(parseStr(nmea));
    }
}
