/*
 * Builds on EFR0402Sentence, so the EFR header and Wi-Fi mode come with it. It adds caster, feeder
 * and settings-server addresses and ports, Wi-Fi credentials, mountpoints, authorization strings
 * and a configuration CRC.
 */
package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0404 sentence; EFR0404Parser gives their layout.
 */
public interface EFR0404Sentence extends EFR0402Sentence {

    String getCasterIp();
    int getCasterPort();
    String getFeederIp();
    int getFeederPort();
    String getSettingsServerIp();
    int getSettingsServerPort();
    String getWifiSsid();
    String getWifiPassword();
    String getCasterMountpoint();
    String getFeederMountpoint();
    String getCasterAuthorization();
    String getFeederAuthorization();
    /**
     * A Java byte is signed, so a CRC of 0xC8 reads back as -56; mask it with 0xFF, giving 200,
     * before comparing it or printing it as hex.
     */
    byte getConfigurationCrc();
    void setCasterIp(String ip);
    void setCasterPort(int port);
    void setFeederIp(String ip);
    void setFeederPort(int port);
    void setSettingsServerIp(String ip);
    void setSettingsServerPort(int port);
    void setWifiSsid(String ssid);
    void setWifiPassword(String password);
    void setCasterMountpoint(String mountpoint);
    void setFeederMountpoint(String mountpoint);
    void setCasterAuthorization(String authorization);
    void setFeederAuthorization(String authorization);
    void setConfigurationCrc(byte crc);
}
