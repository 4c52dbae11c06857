/*
 * Combines the EFR0000 header, which DeviceEvent stores, with a device status snapshot: power
 * source and level, charge state, GNSS, Bluetooth, LoRa and Wi-Fi values, and five health numbers.
 * The header is read from the sentence in the super call. Every status value arrives as a separate
 * constructor argument, so the caller decodes the sentence and passes the results in. The getters
 * return the stored values unchanged.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.BluetoothStatus;
import com.selrivel.nmea_parser.nmea.model.efr.ChargerStatus;
import com.selrivel.nmea_parser.nmea.model.efr.GnssStatus;
import com.selrivel.nmea_parser.nmea.model.efr.PowerSource;
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;

public class DeviceStatusEvent extends DeviceEvent {

    private final PowerSource powerSource;
    private final int powerLevel;
    private final int stateOfCharge;
    private final ChargerStatus chargerStatus;
    private final GnssStatus gnssStatus;
    private final BluetoothStatus bluetoothStatus;
    /**
     * The LoRa and Wi-Fi signal values are plain ints stored as received; no unit conversion
     * happens here.
     */
    private final int loraRssi;
    private final int loraSnr;
    private final WifiStatus wifiStatus;
    private final int wifiRssi;
    /**
     * Five health fields follow, one per subsystem, each an int passed through unchanged.
     */
    private final int gnssHealth;
    private final int radioHealth;
    private final int wifiHealth;
    private final int mcuHealth;
    private final int powerHealth;

    /**
     * The sentence goes to DeviceEvent first, as Java requires, and DeviceEvent reads the five
     * header fields from it. The other fifteen arguments are stored without checks, so enum
     * arguments may be null and integer ranges are whatever the caller supplies.
     */
    public DeviceStatusEvent(Object source, EFR0000Sentence efr0000, PowerSource powerSource, int powerLevel, int stateOfCharge, ChargerStatus chargerStatus, GnssStatus gnssStatus, BluetoothStatus bluetoothStatus, int loraRssi, int loraSnr, WifiStatus wifiStatus, int wifiRssi, int gnssHealth, int radioHealth, int wifiHealth, int mcuHealth, int powerHealth) {
        super(source, efr0000);
        this.powerSource = powerSource;
        this.powerLevel = powerLevel;
        this.stateOfCharge = stateOfCharge;
        this.chargerStatus = chargerStatus;
        this.gnssStatus = gnssStatus;
        this.bluetoothStatus = bluetoothStatus;
        this.loraRssi = loraRssi;
        this.loraSnr = loraSnr;
        this.wifiStatus = wifiStatus;
        this.wifiRssi = wifiRssi;
        this.gnssHealth = gnssHealth;
        this.radioHealth = radioHealth;
        this.wifiHealth = wifiHealth;
        this.mcuHealth = mcuHealth;
        this.powerHealth = powerHealth;
    }

    public PowerSource getPowerSource() {
        return powerSource;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public int getStateOfCharge() {
        return stateOfCharge;
    }

    public ChargerStatus getChargerStatus() {
        return chargerStatus;
    }

    public GnssStatus getGnssStatus() {
        return gnssStatus;
    }

    public BluetoothStatus getBluetoothStatus() {
        return bluetoothStatus;
    }

    public int getLoraRssi() {
        return loraRssi;
    }

    public int getLoraSnr() {
        return loraSnr;
    }

    public WifiStatus getWifiStatus() {
        return wifiStatus;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public int getGnssHealth() {
        return gnssHealth;
    }

    public int getRadioHealth() {
        return radioHealth;
    }

    public int getWifiHealth() {
        return wifiHealth;
    }

    public int getMcuHealth() {
        return mcuHealth;
    }

    public int getPowerHealth() {
        return powerHealth;
    }

    /**
     * Prints only the status fields. The inherited header values, such as operation id and time,
     * are left out, so use the getters when a log needs them.
     */
    @Override
    public String toString() {
        return "DeviceStatusEvent{" + "powerSource=" + powerSource + ", powerLevel=" + powerLevel + ", stateOfCharge=" + stateOfCharge + ", chargerStatus=" + chargerStatus + ", gnssStatus=" + gnssStatus + ", bluetoothStatus=" + bluetoothStatus + ", loraRssi=" + loraRssi + ", loraSnr=" + loraSnr + ", wifiStatus=" + wifiStatus + ", wifiRssi=" + wifiRssi + ", gnssHealth=" + gnssHealth + ", radioHealth=" + radioHealth + ", wifiHealth=" + wifiHealth + ", mcuHealth=" + mcuHealth + ", powerHealth=" + powerHealth + '}';
    }
}
