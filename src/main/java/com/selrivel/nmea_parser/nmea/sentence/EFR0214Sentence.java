/*
 * Declares the EFR0214 values after the EFR header, each readable and writable. They are a master
 * enable flag, an int rate and one enable flag per numbered message type.
 */
package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0214 sentence; EFR0214Parser gives their layout.
 */
public interface EFR0214Sentence extends EFRSentence {

    boolean isEnabled();
    int getRate();
    /**
     * Each of the six message-type flags has its own getter and setter, separate from the master
     * flag.
     */
    boolean isMessageType1005();
    boolean isMessageType1077();
    boolean isMessageType1087();
    boolean isMessageType1107();
    boolean isMessageType1117();
    boolean isMessageType1127();
    void setEnabled(boolean enabled);
    void setRate(int rate);
    void setMessageType1005(boolean enabled);
    void setMessageType1077(boolean enabled);
    void setMessageType1087(boolean enabled);
    void setMessageType1107(boolean enabled);
    void setMessageType1117(boolean enabled);
    void setMessageType1127(boolean enabled);
}
