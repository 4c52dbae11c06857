/*
 * Base for EFR sentences. It fixes a shared header of UTC time, protocol version, device id and
 * sequence id at indices 0 to 3, and it gives subclasses hex and boolean helpers for their own
 * fields, which start at FIRST_FIELD. The building constructor adds the header count to the size a
 * subclass asks for. Header numbers are kept as uppercase hexadecimal text, and the operation id
 * comes from the sentence id itself rather than from a field.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public abstract class EFRParser extends SentenceParser implements EFRSentence {
    private static final String SENTENCE_ID = "EFR";

    protected static final int  UTC_TIME = 0,
                                PROTOCOL_VERSION = 1,
                                DEVICE_ID = 2,
                                SEQUENCE_ID = 3,
                                FIRST_FIELD = SEQUENCE_ID + 1;

    public EFRParser(String nmea) {
        super(nmea);
    }

    /**
     * size counts only the fields after the header; for example, a size of 3 produces 4 + 3 = 7
     * fields.
     */
    public EFRParser(TalkerId tid, SentenceId sid, int size) {
        super(tid, sid, FIRST_FIELD + size);
    }

    protected final long getHexValue(int index) {
        return getHexValue(getStringValue(index));
    }

    /**
     * Any text that is not base 16, including an empty string, becomes a ParseException that keeps
     * the NumberFormatException as its cause.
     */
    protected final long getHexValue(final String s) {
        try {
            return Long.parseLong(s, 16);
        } catch (NumberFormatException ex) {
            throw new ParseException("Field does not contain HEX integer value", ex);
        }
    }

    protected final void setHexValue(int index, long value) {
        setStringValue(index, Long.toHexString(value).toUpperCase());
    }

    protected final boolean getBooleanValue(int index) {
        // Only the value 1 reads as true; 0 and any other number read as false.
        return getIntValue(index) == 1;
    }

    protected final void setBooleanValue(int index, boolean value) {
        setIntValue(index, value ? 1 : 0);
    }

    @Override
    public long getOperationId() {
        // Strips the "EFR" prefix and parses the rest as hex, so the id EFRFC04 leaves "FC04",
        // which is 64516.
        return getHexValue(getSentenceId().substring(SENTENCE_ID.length()));
    }

    @Override
    public Time getTime() {
        String str = getStringValue(UTC_TIME);
        return new Time(str);
    }

    @Override
    public long getProtocolVersion() {
        return getHexValue(PROTOCOL_VERSION);
    }

    @Override
    public long getDeviceId() {
        return getHexValue(DEVICE_ID);
    }

    @Override
    public long getSequenceId() {
        return getHexValue(SEQUENCE_ID);
    }

    @Override
    public void setTime(Time t) {
        setStringValue(UTC_TIME, t.toString());
    }

    @Override
    public void setProtocolVersion(long protocolVersion) {
        setHexValue(PROTOCOL_VERSION, protocolVersion);
    }

    @Override
    public void setDeviceId(long deviceId) {
        setHexValue(DEVICE_ID, deviceId);
    }

    @Override
    public void setSequenceId(long sequenceId) {
        setHexValue(SEQUENCE_ID, sequenceId);
    }
}
