/*
 * Holds the eleven fields of a CAS record, each nullable to mean absent. toRecordString writes
 * them in fixed order after the type name, separated by semicolons, leaving null fields empty and
 * dropping trailing empty fields. toString gives a debug form, and equals and hashCode compare all
 * eleven fields.
 */
package com.selrivel.ntrip_client.record;

import java.text.DecimalFormat;

/**
 *
 The fields of the CAS record have the following meanings:

 - Caster host name
 - Port
 - Caster Identifier
 - Operator
 - NMEA i.e. Does Caster or Network accept client NMEA GGA-sentence input (0,1)
 - Country code
 - Latitude of the Caster in [degrees]
 - Longitude of the Caster in [degrees]
 - Primary host name for fallback NTRIP Caster
 - Port for fallback NTRIP Caster
 - Misc details (optional)
 */
public class CasterSpecificationRecord implements Record {

    private String host;
    /**
     * Boxed so an unset port stays null rather than 0, which would otherwise be written into the
     * record line.
     */
    private Integer port;

    private String identifier;
    private String operator;

    /**
     * Null means not stated; toRecordString writes true as 1 and false as 0.
     */
    private Boolean acceptsNmea;

    private String countryCode;

    /**
     * Both coordinates are written in toRecordString with the DecimalFormat returned by
     * Utils.getRecordDecimalFormat, not with Double.toString.
     */
    private Double latitude;
    private Double longitude;

    private String fallbackHost;

    private Integer fallbackPort;

    private String misc;

    @Override
    public RecordType getType() {
        return RecordType.CAS;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns the boxed value, possibly null; using it directly as a boolean condition then throws
     * NullPointerException.
     */
    public Boolean isAcceptsNmea() {
        return acceptsNmea;
    }

    public void setAcceptsNmea(Boolean acceptsNmea) {
        this.acceptsNmea = acceptsNmea;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getFallbackHost() {
        return fallbackHost;
    }

    public void setFallbackHost(String fallbackHost) {
        this.fallbackHost = fallbackHost;
    }

    public Integer getFallbackPort() {
        return fallbackPort;
    }

    public void setFallbackPort(Integer fallbackPort) {
        this.fallbackPort = fallbackPort;
    }

    public String getMisc() {
        return misc;
    }

    public void setMisc(String misc) {
        this.misc = misc;
    }

    @Override
    public String toRecordString() {
        DecimalFormat df = Utils.getRecordDecimalFormat();
        // The record starts with the constant name of getType, which is CAS here.
        StringBuilder sb = new StringBuilder(getType().name());
        sb.append(';');
        // A null field still gets its separator, so every later field keeps its position in the
        // line.
        if (host != null) sb.append(host);
        sb.append(';');
        if (port != null) sb.append(port);
        sb.append(';');
        if (identifier != null) sb.append(identifier);
        sb.append(';');
        if (operator != null) sb.append(operator);
        sb.append(';');
        // acceptsNmea is unboxed here only after the null check, so a null flag leaves the slot
        // empty instead of throwing.
        if (acceptsNmea != null) sb.append(acceptsNmea ? '1' : '0');
        sb.append(';');
        if (countryCode != null) sb.append(countryCode);
        sb.append(';');
        if (latitude != null) sb.append(df.format(latitude));
        sb.append(';');
        if (longitude != null) sb.append(df.format(longitude));
        sb.append(';');
        if (fallbackHost != null) sb.append(fallbackHost);
        sb.append(';');
        if (fallbackPort != null) sb.append(fallbackPort);
        sb.append(';');
        // The loop after this strips trailing semicolons: with only host h and port 2101 set, the
        // built text CAS;h;2101;;;;;;;;; becomes CAS;h;2101. The loop stops at the type name, so
        // with every field null the result is CAS, and an empty misc string is dropped just like
        // null.
        if (misc != null) sb.append(misc);
        while (sb.charAt(sb.length() -1) == ';') sb.setLength(sb.length() - 1); // trim right
        return sb.toString();
    }

    @Override
    public String toString() {
        // Debug form only: nulls print as the word null and strings are wrapped in single quotes,
        // so this is not the record line.
        return "CasterSpecificationRecord{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", identifier='" + identifier + '\'' +
                ", operator='" + operator + '\'' +
                ", acceptsNmea=" + acceptsNmea +
                ", countryCode='" + countryCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", fallbackHost='" + fallbackHost + '\'' +
                ", fallbackPort=" + fallbackPort +
                ", misc='" + misc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain CasterSpecificationRecord.
        if (o == null || getClass() != o.getClass()) return false;

        CasterSpecificationRecord record = (CasterSpecificationRecord) o;

        if (host != null ? !host.equals(record.host) : record.host != null) return false;
        if (port != null ? !port.equals(record.port) : record.port != null) return false;
        if (identifier != null ? !identifier.equals(record.identifier) : record.identifier != null)
            return false;
        if (operator != null ? !operator.equals(record.operator) : record.operator != null)
            return false;
        if (acceptsNmea != null ? !acceptsNmea.equals(record.acceptsNmea) : record.acceptsNmea != null)
            return false;
        if (countryCode != null ? !countryCode.equals(record.countryCode) : record.countryCode != null)
            return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ while NaN equals NaN;
        // hashCode follows the same rule, keeping the two consistent.
        if (latitude != null ? !latitude.equals(record.latitude) : record.latitude != null)
            return false;
        if (longitude != null ? !longitude.equals(record.longitude) : record.longitude != null)
            return false;
        if (fallbackHost != null ? !fallbackHost.equals(record.fallbackHost) : record.fallbackHost != null)
            return false;
        if (fallbackPort != null ? !fallbackPort.equals(record.fallbackPort) : record.fallbackPort != null)
            return false;
        // misc is compared last, and a null misc equals only another null misc.
        return misc != null ? misc.equals(record.misc) : record.misc == null;
    }

    @Override
    public int hashCode() {
        // Folds the same eleven fields as equals, in declaration order, multiplying by 31 and
        // counting null as 0, so equal records hash alike.
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + (port != null ? port.hashCode() : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (operator != null ? operator.hashCode() : 0);
        result = 31 * result + (acceptsNmea != null ? acceptsNmea.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (fallbackHost != null ? fallbackHost.hashCode() : 0);
        result = 31 * result + (fallbackPort != null ? fallbackPort.hashCode() : 0);
        result = 31 * result + (misc != null ? misc.hashCode() : 0);
        return result;
    }
}
