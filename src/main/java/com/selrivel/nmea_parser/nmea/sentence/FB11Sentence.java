/*
 * Declares the FB11 values on a plain Sentence with no EFR header. They are status and
 * control-mode enums, int error, current, speed, position and temperature, and three reserved
 * values.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SduControlMode;
import com.selrivel.nmea_parser.nmea.model.efr.SduStatus;

/**
 * Fields of the FB11 sentence; FB11Parser gives their layout.
 */
public interface FB11Sentence extends Sentence {

    SduStatus getStatus();
    void setStatus(SduStatus status);
    SduControlMode getMode();
    void setMode(SduControlMode mode);
    int getError();
    void setError(int error);
    int getCurrent();
    void setCurrent(int current);
    int getSpeed();
    void setSpeed(int speed);
    int getPosition();
    void setPosition(int position);
    int getTemperature();
    void setTemperature(int temperature);
    /**
     * The reserved values are typed Object, so the interface fixes no type and callers must cast
     * them.
     */
    Object getReserved1();
    void setReserved1(Object value);
    Object getReserved2();
    void setReserved2(Object value);
    Object getReserved3();
    void setReserved3(Object value);
}
