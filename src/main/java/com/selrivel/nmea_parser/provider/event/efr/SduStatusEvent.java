/*
 * Carries one SDU status report: a status and a control mode as enums, plus error, current, speed,
 * position and temperature as ints. The constructor stores the values without checks, the getters
 * return them, and toString prints them in declaration order.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SduControlMode;
import com.selrivel.nmea_parser.nmea.model.efr.SduStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class SduStatusEvent extends ProviderEvent implements Serializable {
    private final SduStatus status;
    private final SduControlMode mode;
    /**
     * These five ints are kept as received, with no scaling or units applied; error stays a raw
     * number and is not decoded into flags here.
     */
    private final int error;
    private final int current;
    private final int speed;
    private final int position;
    private final int temperature;
    
    /**
     * status and mode are not checked and may be null.
     */
    public SduStatusEvent(Object source, SduStatus status, SduControlMode mode, int error, int current, int speed, int position, int temperature) {
        super(source);
        this.status = status;
        this.mode = mode;
        this.error = error;
        this.current = current;
        this.speed = speed;
        this.position = position;
        this.temperature = temperature;
    }

    public SduStatus getStatus() {
        return status;
    }

    public SduControlMode getMode() {
        return mode;
    }

    public int getError() {
        return error;
    }

    public int getCurrent() {
        return current;
    }

    public int getSpeed() {
        return speed;
    }

    public int getPosition() {
        return position;
    }

    public int getTemperature() {
        return temperature;
    }

    @Override
    public String toString() {
        return "SduStatusEvent{" + "status=" + status + ", mode=" + mode + ", error=" + error + ", current=" + current + ", speed=" + speed + ", position=" + position + ", temperature=" + temperature + '}';
    }
}
