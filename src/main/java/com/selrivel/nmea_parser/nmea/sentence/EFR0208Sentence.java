/*
 * Declares the values an EFR0208 sentence carries after the EFR header, each with a setter of the
 * same type. They are an SBAS on/off flag, a ranging mode with an int mask, a correction flag, a
 * channel count, one flag per SBAS system and a PRN value.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SbasModeRanging;

/**
 * Fields of the EFR0208 sentence; EFR0208Parser gives their layout.
 */
public interface EFR0208Sentence extends EFRSentence {

    boolean isSbasEnabled();
    SbasModeRanging getRanging();
    int getRangingUraMask();
    boolean isCorrectionEnabled();
    int getChannels();
    /**
     * WAAS, EGNOS, MSAS and GAGAN each have their own boolean, so any mix of them can be enabled.
     */
    boolean isWaasEnabled();
    boolean isEgnosEnabled();
    boolean isMsasEnabled();
    boolean isGaganEnabled();
    int getAllSbasPrn();
    void setSbasEnabled(boolean enabled);
    void setRanging(SbasModeRanging ranging);
    void setRangingUraMask(int rangingUraMask);
    void setCorrectionEnabled(boolean enabled);
    void setChannels(int channels);
    void setWaasEnabled(boolean enabled);
    void setEgnosEnabled(boolean enabled);
    void setMsasEnabled(boolean enabled);
    void setGaganEnabled(boolean enabled);
    void setAllSbasPrn(int allSbasPrn);
}
