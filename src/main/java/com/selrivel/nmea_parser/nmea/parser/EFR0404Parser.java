/*
 * Extends the Wi-Fi mode sentence with thirteen more fields: three IPv4 addresses stored as hex
 * numbers, three integer ports, six text values stored as Base64 over UTF-8, and a one-byte
 * configuration CRC in hex. Each getter and setter picks its index from the constants below. It
 * then routes through one of the four helpers here or through a base accessor. Setters convert
 * dotted address strings and plain text into the stored forms, and getters reverse those steps.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0404Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.nmea.util.Base64;

import java.io.UnsupportedEncodingException;

public class EFR0404Parser extends EFR0402Parser implements EFR0404Sentence {

    /**
     * Offsets from FIRST_FIELD (index 5) give the wire order: caster IP and port, feeder IP and
     * port, settings server IP and port, SSID, password, caster then feeder mountpoint, caster
     * then feeder authorization, and the CRC last at index 17.
     */
    protected static final int WIFI_SSID = FIRST_FIELD + 6;
    protected static final int WIFI_PASSWORD = FIRST_FIELD + 7;
    protected static final int FEEDER_IP = FIRST_FIELD + 2;
    protected static final int FEEDER_PORT = FIRST_FIELD + 3;
    protected static final int FEEDER_MOUNTPOINT = FIRST_FIELD + 9;
    protected static final int FEEDER_AUTHORIZATION = FIRST_FIELD + 11;
    protected static final int CASTER_IP = FIRST_FIELD + 0;
    protected static final int CASTER_PORT = FIRST_FIELD + 1;
    protected static final int CASTER_MOUNTPOINT = FIRST_FIELD + 8;
    protected static final int CASTER_AUTHORIZATION = FIRST_FIELD + 10;
    protected static final int SETTINGS_SERVER_IP = FIRST_FIELD + 4;
    protected static final int SETTINGS_SERVER_PORT = FIRST_FIELD + 5;
    protected static final int CONFIGURATION_CRC = FIRST_FIELD + 12;

    public EFR0404Parser(String nmea) {
        super(nmea);
    }

    public EFR0404Parser(TalkerId tid) {
        // 13 fields of its own, plus one that the EFR0402Parser constructor adds for the Wi-Fi
        // mode, so 14 fields span indexes 4 to 17.
        super(tid, SentenceId.EFR0404, 13);
    }

    /**
     * Splits the number into four octets, highest byte first: a value of 0xC0A8010A from
     * getHexValue gives 192.168.1.10.
     */
    protected final String getHexIpStringValue(int index) {
        long ip = getHexValue(index);
        return String.format("%d.%d.%d.%d", (ip >> 24) & 0xFF, (ip >> 16) & 0xFF, (ip >> 8) & 0xFF, ip & 0xFF);
    }

    protected final void setHexIpStringValue(int index, String value) {
        // split drops trailing empty strings, so "1.2.3." yields three parts and is rejected here.
        // "1..2.3" keeps an empty part, which then fails in Integer.valueOf below.
        String[] octets = value.split("\\.");
        if (octets.length != 4) {
            throw new IllegalArgumentException(value + " is not IP string");
        }
        long result = 0, i = 24;
        try {
            for (String o : octets) {
                Integer intOctet = Integer.valueOf(o);
                // This range error is not a NumberFormatException, so it passes the catch below
                // and reaches the caller with its own message.
                if (intOctet < 0 || intOctet > 255) {
                    throw new java.lang.IllegalArgumentException(o + " is not valid octet");
                }
                // widen before shifting so octets >= 128 do not sign-extend
                result |= (long) intOctet << i;
                i -= 8;
            }
        }catch (NumberFormatException e) {
            throw new IllegalArgumentException(value +" is not IP string", e);
        }

        setHexValue(index, result);
    }

    /**
     * Field text goes through Base64.decode and the bytes are read as UTF-8. The checked
     * UnsupportedEncodingException from naming the charset is wrapped in the unchecked
     * ParseException, though every Java platform must support UTF-8.
     */
    protected final String getBase64String(int index) {
        try {
            String value = getTextValue(index);
            return new String(Base64.decode(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ParseException("Unable to parse Base64 string", e);
        }
    }

    /**
     * Reverses getBase64String: the text becomes UTF-8 bytes, then Base64 text stored with
     * setStringValue; a null value throws NullPointerException at getBytes.
     */
    protected final void setBase64String(int index, String value) {
        try {
            setStringValue(index, Base64.encode(value.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new ParseException("Unable to set Base64 string", e);
        }
    }

    @Override
    public String getCasterIp() {
        return getHexIpStringValue(CASTER_IP);
    }

    @Override
    public int getCasterPort() {
        return getIntValue(CASTER_PORT);
    }

    @Override
    public String getFeederIp() {
        return getHexIpStringValue(FEEDER_IP);
    }

    @Override
    public int getFeederPort() {
        return getIntValue(FEEDER_PORT);
    }

    @Override
    public String getSettingsServerIp() {
        return getHexIpStringValue(SETTINGS_SERVER_IP);
    }

    @Override
    public int getSettingsServerPort() {
        return getIntValue(SETTINGS_SERVER_PORT);
    }

    @Override
    public String getWifiSsid() {
        return getBase64String(WIFI_SSID);
    }

    @Override
    public String getWifiPassword() {
        return getBase64String(WIFI_PASSWORD);
    }

    @Override
    public String getCasterMountpoint() {
        return getBase64String(CASTER_MOUNTPOINT);
    }

    @Override
    public String getFeederMountpoint() {
        return getBase64String(FEEDER_MOUNTPOINT);
    }

    @Override
    public String getCasterAuthorization() {
        return getBase64String(CASTER_AUTHORIZATION);
    }

    @Override
    public String getFeederAuthorization() {
        return getBase64String(FEEDER_AUTHORIZATION);
    }

    /**
     * Masks to the low byte before narrowing, so a stored 0xA5 (165) comes back as the byte -91.
     */
    @Override
    public byte getConfigurationCrc() {
        return (byte) (getHexValue(CONFIGURATION_CRC) & 0xFF);
    }

    @Override
    public void setCasterIp(String ip) {
        setHexIpStringValue(CASTER_IP, ip);
    }

    @Override
    public void setCasterPort(int port) {
        setIntValue(CASTER_PORT, port);
    }

    @Override
    public void setFeederIp(String ip) {
        setHexIpStringValue(FEEDER_IP, ip);
    }

    @Override
    public void setFeederPort(int port) {
        setIntValue(FEEDER_PORT, port);
    }

    @Override
    public void setSettingsServerIp(String ip) {
        setHexIpStringValue(SETTINGS_SERVER_IP, ip);
    }

    @Override
    public void setSettingsServerPort(int port) {
        setIntValue(SETTINGS_SERVER_PORT, port);
    }

    @Override
    public void setWifiSsid(String ssid) {
        setBase64String(WIFI_SSID, ssid);
    }

    @Override
    public void setWifiPassword(String password) {
        setBase64String(WIFI_PASSWORD, password);
    }

    @Override
    public void setCasterMountpoint(String mountpoint) {
        setBase64String(CASTER_MOUNTPOINT, mountpoint);
    }

    @Override
    public void setFeederMountpoint(String mountpoint) {
        setBase64String(FEEDER_MOUNTPOINT, mountpoint);
    }

    @Override
    public void setCasterAuthorization(String authorization) {
        setBase64String(CASTER_AUTHORIZATION, authorization);
    }

    @Override
    public void setFeederAuthorization(String authorization) {
        setBase64String(FEEDER_AUTHORIZATION, authorization);
    }

    @Override
    public void setConfigurationCrc(byte crc) {
        // Masking turns a negative byte back into the range 0 to 255, so -91 is stored as 165
        // (0xA5) rather than as a sign-extended negative number.
        setHexValue(CONFIGURATION_CRC, crc & 0xFF);
    }
}
