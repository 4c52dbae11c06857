package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0603 sentence; EFR0603Parser gives their layout.
 */
public interface EFR0603Sentence extends Sentence {

    double getPitch();
    double getRoll();
    double getYaw();
    double getGyroPitch();
    double getGyroRoll();
    double getGyroYaw();
    double getAccPitch();
    double getAccRoll();
    double getAccYaw();
}
