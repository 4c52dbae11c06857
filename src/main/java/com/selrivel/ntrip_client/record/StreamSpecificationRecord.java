/*
 * Holds the fields of one STR line as nullable values, set one by one, and writes them back with
 * toRecordString, where each null field becomes an empty slot between semicolons. Enum fields are
 * written by their code, except nav systems, which are written by constant name. Flags are written
 * as 1/0 or Y/N, and coordinates with two decimals. equals and hashCode cover every field,
 * comparing the nav system array by content, so two records with equal fields are equal.
 */
package com.selrivel.ntrip_client.record;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Objects;

/**
 * STR record: one data stream (mountpoint) of the caster, fields in source table order.
 */
public class StreamSpecificationRecord implements Record {

    private String mountpoint;
    private String identifier;
    private String format;
    private String formatDetails;
    private PhaseInfo phaseInfo;
    /**
     * Written joined by '+' in array order; an empty array gives an empty slot, just as null does.
     */
    private NavSystem[] navSystems;
    private String network;
    private String countryCode;
    /**
     * Boxed so an absent value stays null and is written as an empty slot rather than as 0.00.
     */
    private Double latitude;
    private Double longitude;
    private Boolean nmeaRequired;
    private Solution solution;
    private String generator;
    private String compression;
    private Authentication authentication;
    private Boolean hasFee;
    private Integer bitrate;
    /**
     * Last field of the line, written as is; when reading, RecordParser joins surplus fields back
     * into misc, so semicolons inside it survive a round trip.
     */
    private String misc;

    @Override
    public RecordType getType() {
        return RecordType.STR;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormatDetails() {
        return formatDetails;
    }

    public void setFormatDetails(String formatDetails) {
        this.formatDetails = formatDetails;
    }

    public PhaseInfo getPhaseInfo() {
        return phaseInfo;
    }

    public void setPhaseInfo(PhaseInfo phaseInfo) {
        this.phaseInfo = phaseInfo;
    }

    /**
     * Returns the stored array itself, so writing into it changes this record's line, equality and
     * hash.
     */
    public NavSystem[] getNavSystems() {
        return navSystems;
    }

    public void setNavSystems(NavSystem[] navSystems) {
        this.navSystems = navSystems;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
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

    /**
     * Returns null when the field was absent; unboxing that result into a boolean would throw
     * NullPointerException.
     */
    public Boolean isNmeaRequired() {
        return nmeaRequired;
    }

    public void setNmeaRequired(Boolean nmeaRequired) {
        this.nmeaRequired = nmeaRequired;
    }

    public Solution getSolution() {
        return solution;
    }

    public void setSolution(Solution solution) {
        this.solution = solution;
    }

    public String getGenerator() {
        return generator;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    public String getCompression() {
        return compression;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    /**
     * Returns null when the field was absent, like isNmeaRequired, so check for null before
     * unboxing.
     */
    public Boolean hasFee() {
        return hasFee;
    }

    public void setHasFee(Boolean hasFee) {
        this.hasFee = hasFee;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    public void setBitrate(Integer bitrate) {
        this.bitrate = bitrate;
    }

    public String getMisc() {
        return misc;
    }

    public void setMisc(String misc) {
        this.misc = misc;
    }

    @Override
    public String toRecordString() {
        // A new format is made on each call, so no DecimalFormat instance is shared between
        // threads that write records at the same time.
        DecimalFormat df = Utils.getRecordDecimalFormat();
        // The line begins with the enum name, STR, followed by one slot for each field below, in
        // source table order.
        StringBuilder sb = new StringBuilder(getType().name());
        sb.append(';');
        if (mountpoint != null) sb.append(mountpoint);
        sb.append(';');
        if (identifier != null) sb.append(identifier);
        sb.append(';');
        if (format != null) sb.append(format);
        sb.append(';');
        if (formatDetails != null) sb.append(formatDetails);
        sb.append(';');
        // Writes the numeric code, e.g. L1_L2 as 2, not the constant name.
        if (phaseInfo != null) sb.append(phaseInfo.getCode());
        sb.append(';');
        if (navSystems != null) {
            for (int i = 0; i < navSystems.length; i++) {
                if (i > 0) sb.append('+');
                sb.append(navSystems[i].name());
            }
        }
        sb.append(';');
        if (network != null) sb.append(network);
        sb.append(';');
        if (countryCode != null) sb.append(countryCode);
        sb.append(';');
        // Rounds to two decimals, so 48.1173 is written as 48.12, and a record parsed back from
        // this line holds 48.12.
        if (latitude != null) sb.append(df.format(latitude));
        sb.append(';');
        if (longitude != null) sb.append(df.format(longitude));
        sb.append(';');
        // Written as 1/0 here, while hasFee uses Y/N; getBooleanParam accepts both forms when
        // reading.
        if (nmeaRequired != null) sb.append(nmeaRequired ? '1' : '0');
        sb.append(';');
        if (solution != null) sb.append(solution.getCode());
        sb.append(';');
        if (generator != null) sb.append(generator);
        sb.append(';');
        if (compression != null) sb.append(compression);
        sb.append(';');
        // Written as the authentication's code, the same text getAuthenticationParam looks up when
        // reading.
        if (authentication != null) sb.append(authentication.getCode());
        sb.append(';');
        if (hasFee != null) sb.append(hasFee ? 'Y' : 'N');
        sb.append(';');
        if (bitrate != null) sb.append(bitrate);
        sb.append(';');
        if (misc != null) sb.append(misc);
        while (sb.charAt(sb.length() - 1) == ';') sb.setLength(sb.length() - 1);
        // Every trailing semicolon has been cut by this point, so a record with only mountpoint
        // ABC gives "STR;ABC", and a record with no fields gives "STR". The loop always stops at
        // the type name.
        return sb.toString();
    }

    @Override
    public String toString() {
        // Reuses the record line, so it shows codes and rounded coordinates rather than the raw
        // field values.
        return "StreamSpecificationRecord{" + toRecordString() + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass from a custom RecordFactory is never
        // equal to a plain record, and the comparison stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        StreamSpecificationRecord r = (StreamSpecificationRecord) o;
        // Coordinates are compared as exact Double values, not with the two-decimal rounding that
        // toRecordString applies.
        return Objects.equals(mountpoint, r.mountpoint)
                && Objects.equals(identifier, r.identifier)
                && Objects.equals(format, r.format)
                && Objects.equals(formatDetails, r.formatDetails)
                && Objects.equals(phaseInfo, r.phaseInfo)
                && Arrays.equals(navSystems, r.navSystems)
                && Objects.equals(network, r.network)
                && Objects.equals(countryCode, r.countryCode)
                && Objects.equals(latitude, r.latitude)
                && Objects.equals(longitude, r.longitude)
                && Objects.equals(nmeaRequired, r.nmeaRequired)
                && Objects.equals(solution, r.solution)
                && Objects.equals(generator, r.generator)
                && Objects.equals(compression, r.compression)
                && Objects.equals(authentication, r.authentication)
                && Objects.equals(hasFee, r.hasFee)
                && Objects.equals(bitrate, r.bitrate)
                && Objects.equals(misc, r.misc);
    }

    @Override
    public int hashCode() {
        // navSystems is left out of Objects.hash, because an array there would hash by identity;
        // it is folded in below by content, matching Arrays.equals in equals.
        int result = Objects.hash(mountpoint, identifier, format, formatDetails, phaseInfo, network, countryCode, latitude, longitude, nmeaRequired, solution, generator, compression, authentication, hasFee, bitrate, misc);
        return 31 * result + Arrays.hashCode(navSystems);
    }
}
