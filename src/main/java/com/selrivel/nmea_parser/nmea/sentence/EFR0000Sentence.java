/*
 * Declares fifteen getters with fifteen matching setters for the EFR0000 fields: power source and
 * level, state of charge, and the charger, GNSS, Bluetooth and Wi-Fi statuses as model types, plus
 * LoRa and Wi-Fi signal values as int.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.BluetoothStatus;
import com.selrivel.nmea_parser.nmea.model.efr.ChargerStatus;
import com.selrivel.nmea_parser.nmea.model.efr.GnssStatus;
import com.selrivel.nmea_parser.nmea.model.efr.PowerSource;
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus;

/**
 * Fields of the EFR0000 sentence; EFR0000Parser gives their layout.
 */
public interface EFR0000Sentence extends EFRSentence {

    PowerSource getPowerSource();
    int getPowerLevel();
    int getStateOfCharge();
    ChargerStatus getChargerStatus();
    GnssStatus getGnssStatus();
    BluetoothStatus getBluetoothStatus();
    int getLoraRssi();
    int getLoraSnr();
    WifiStatus getWifiStatus();
    int getWifiRssi();
    /**
     * The five health values, for GNSS, radio, Wi-Fi, MCU and power, are each a plain int.
     */
    int getGnssHealth();
    int getRadioHealth();
    int getWifiHealth();
    int getMcuHealth();
    int getPowerHealth();
    void setPowerSource(PowerSource powerSource);
    void setPowerLevel(int powerLevel);
    void setStateOfCharge(int state);
    void setChargerStatus(ChargerStatus chargerStatus);
    void setGnssStatus(GnssStatus gnssStatus);
    void setBluetoothStatus(BluetoothStatus bluetoothStatus);
    void setLoraRssi(int rssi);
    void setLoraSnr(int snr);
    void setWifiStatus(WifiStatus wifiStatus);
    void setWifiRssi(int rssi);
    void setGnssHealth(int health);
    void setRadioHealth(int health);
    void setWifiHealth(int health);
    void setMcuHealth(int health);
    void setPowerHealth(int health);
}
