/*
 * Exposes an EFR0000 status report as typed getters and setters over fifteen numbered fields. Each
 * getter reads one field through the inherited integer reader. For the five status fields, the
 * getter then turns that number into an enum with the enum's own valueOf(int). Each setter does
 * the reverse, converting enums back with toInt() before writing the integer. The accessors share
 * only the field storage held by the parent, so they can be called in any order once the sentence
 * exists.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.BluetoothStatus;
import com.selrivel.nmea_parser.nmea.model.efr.ChargerStatus;
import com.selrivel.nmea_parser.nmea.model.efr.GnssStatus;
import com.selrivel.nmea_parser.nmea.model.efr.PowerSource;
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0000Parser extends EFRParser implements EFR0000Sentence {
    /**
     * Field positions run without gaps from 4 to 18, and positions 0 to 3 are never read or
     * written here. A new field must take the next free number, and the count in the talker
     * constructor must grow with it.
     */
    protected static final int POWER_SOURCE = 4;
    protected static final int POWER_LEVEL = 5;
    protected static final int STATE_OF_CHARGE = 6;
    protected static final int CHARGE_STATUS = 7;
    protected static final int GNSS_STATUS = 8;
    protected static final int BLUETOOTH_STATUS = 9;
    protected static final int LORA_RSSI = 10;
    protected static final int LORA_SNR = 11;
    protected static final int WIFI_STATUS = 12;
    protected static final int WIFI_RSSI = 13;
    protected static final int GNSS_HEALTH = 14;
    protected static final int RADIO_HEALTH = 15;
    protected static final int WIFI_HEALTH = 16;
    protected static final int MCU_HEALTH = 17;
    protected static final int POWER_HEALTH = 18;

    public EFR0000Parser(String nmea) {
        // Builds the parser from a full sentence string; unlike the talker constructor, no
        // sentence ID is passed here.
        super(nmea);
    }

    public EFR0000Parser(TalkerId talker) {
        // Fifteen is the number of field positions from 4 through 18, so a freshly built sentence
        // has a slot for every accessor.
        super(talker, SentenceId.EFR0000, 15);
    }

    @Override
    public PowerSource getPowerSource() {
        // The raw integer at position 4 is mapped to a PowerSource, and PowerSource.valueOf
        // decides what happens for a number with no matching constant.
        return PowerSource.valueOf(getIntValue(POWER_SOURCE));
    }

    @Override
    public int getPowerLevel() {
        return getIntValue(POWER_LEVEL);
    }

    @Override
    public int getStateOfCharge() {
        return getIntValue(STATE_OF_CHARGE);
    }

    @Override
    public ChargerStatus getChargerStatus() {
        return ChargerStatus.valueOf(getIntValue(CHARGE_STATUS));
    }

    @Override
    public GnssStatus getGnssStatus() {
        return GnssStatus.valueOf(getIntValue(GNSS_STATUS));
    }

    @Override
    public BluetoothStatus getBluetoothStatus() {
        return BluetoothStatus.valueOf(getIntValue(BLUETOOTH_STATUS));
    }

    @Override
    public int getLoraRssi() {
        return getIntValue(LORA_RSSI);
    }

    @Override
    public int getLoraSnr() {
        return getIntValue(LORA_SNR);
    }

    @Override
    public WifiStatus getWifiStatus() {
        return WifiStatus.valueOf(getIntValue(WIFI_STATUS));
    }

    @Override
    public int getWifiRssi() {
        return getIntValue(WIFI_RSSI);
    }

    @Override
    public int getGnssHealth() {
        return getIntValue(GNSS_HEALTH);
    }

    @Override
    public int getRadioHealth() {
        return getIntValue(RADIO_HEALTH);
    }

    @Override
    public int getWifiHealth() {
        return getIntValue(WIFI_HEALTH);
    }

    @Override
    public int getMcuHealth() {
        return getIntValue(MCU_HEALTH);
    }

    @Override
    public int getPowerHealth() {
        return getIntValue(POWER_HEALTH);
    }

    @Override
    public void setPowerSource(PowerSource powerSource) {
        // The enum is stored as its toInt() number, so a null argument throws a
        // NullPointerException before anything is written.
        setIntValue(POWER_SOURCE, powerSource.toInt());
    }

    @Override
    public void setPowerLevel(int powerLevel) {
        setIntValue(POWER_LEVEL, powerLevel);
    }

    @Override
    public void setStateOfCharge(int state) {
        setIntValue(STATE_OF_CHARGE, state);
    }

    @Override
    public void setChargerStatus(ChargerStatus chargerStatus) {
        setIntValue(CHARGE_STATUS, chargerStatus.toInt());
    }

    @Override
    public void setGnssStatus(GnssStatus gnssStatus) {
        setIntValue(GNSS_STATUS, gnssStatus.toInt());
    }

    @Override
    public void setBluetoothStatus(BluetoothStatus bluetoothStatus) {
        setIntValue(BLUETOOTH_STATUS, bluetoothStatus.toInt());
    }

    @Override
    public void setLoraRssi(int rssi) {
        setIntValue(LORA_RSSI, rssi);
    }

    @Override
    public void setLoraSnr(int snr) {
        setIntValue(LORA_SNR, snr);
    }

    @Override
    public void setWifiStatus(WifiStatus wifiStatus) {
        setIntValue(WIFI_STATUS, wifiStatus.toInt());
    }

    @Override
    public void setWifiRssi(int rssi) {
        setIntValue(WIFI_RSSI, rssi);
    }

    @Override
    public void setGnssHealth(int health) {
        setIntValue(GNSS_HEALTH, health);
    }

    @Override
    public void setRadioHealth(int health) {
        setIntValue(RADIO_HEALTH, health);
    }

    @Override
    public void setWifiHealth(int health) {
        setIntValue(WIFI_HEALTH, health);
    }

    @Override
    public void setMcuHealth(int health) {
        setIntValue(MCU_HEALTH, health);
    }

    @Override
    public void setPowerHealth(int health) {
        setIntValue(POWER_HEALTH, health);
    }
}
