package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Talker ids of NMEA 0183: the two chars after the begin char. P marks proprietary (vendor)
 * sentences, whose address is "P" followed by the vendor's sentence id.
 */
public enum TalkerId {
    /** Independent AIS base station */
    AB,
    /** Dependent AIS base station */
    AD,
    /** Autopilot, general */
    AG,
    /** Mobile AIS station */
    AI,
    /** Autopilot, magnetic */
    AP,
    /** BeiDou */
    BD,
    /** Digital selective calling (DSC) */
    CD,
    /** Data receiver */
    CR,
    /** Satellite communications */
    CS,
    /** Radio telephone (MF/HF) */
    CT,
    /** Radio telephone (VHF) */
    CV,
    /** Scanning receiver */
    CX,
    /** DECCA navigation */
    DE,
    /** Direction finder */
    DF,
    /** Electronic chart system (ECS) */
    EC,
    /** Electronic chart display and information system (ECDIS) */
    EI,
    /** Emergency position indicating beacon (EPIRB) */
    EP,
    /** Engine room monitoring systems */
    ER,
    /** Galileo */
    GA,
    /** BeiDou (NMEA 4.11) */
    GB,
    /** NavIC/IRNSS */
    GI,
    /** GLONASS */
    GL,
    /** Mixed GNSS */
    GN,
    /** GPS */
    GP,
    /** QZSS */
    GQ,
    /** Magnetic compass */
    HC,
    /** North seeking gyro */
    HE,
    /** Non north seeking gyro */
    HN,
    /** Integrated instrumentation */
    II,
    /** Integrated navigation */
    IN,
    /** Loran-C */
    LC,
    /** Proprietary */
    P,
    /** RADAR and/or ARPA */
    RA,
    /** Sounder, depth */
    SD,
    /** Electronic positioning system, other/general */
    SN,
    /** Sounder, scanning */
    SS,
    /** Turn rate indicator */
    TI,
    /** Velocity sensor, Doppler, other/general */
    VD,
    /** Velocity sensor, speed log, water, magnetic */
    VM,
    /** Velocity sensor, speed log, water, mechanical */
    VW,
    /** Voyage data recorder */
    VR,
    /** Weather instruments */
    WI,
    /** Transducer */
    YX,
    /** Atomic clock */
    ZA,
    /** Chronometer */
    ZC,
    /** Quartz clock */
    ZQ,
    /** Radio update clock */
    ZV;

    /**
     * Reads the talker id of a sentence: "P" for proprietary ones, else the two chars after the
     * begin char.
     *
     * @throws IllegalArgumentException if the text is no sentence or the talker id is unknown
     */
    public static TalkerId parse(String nmea) {
        if (!SentenceValidator.isSentence(nmea)) {
            throw new IllegalArgumentException("String is not a sentence");
        }
        if (nmea.charAt(1) == 'P') {
            return P;
        }
        return TalkerId.valueOf(nmea.substring(1, 3));
    }
}
