package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * Common header of the EFR device protocol sentences: time, protocol version, device id and
 * sequence id. The operation id is the hex number after "EFR" in the sentence id.
 */
public interface EFRSentence extends Sentence {

    long getOperationId();
    Time getTime();
    long getProtocolVersion();
    long getDeviceId();
    long getSequenceId();
    void setTime(Time t);
    void setProtocolVersion(long protocolVersion);
    void setDeviceId(long deviceId);
    void setSequenceId(long sequenceId);
}
