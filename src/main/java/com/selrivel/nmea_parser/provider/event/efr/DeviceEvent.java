/*
 * Holds the header values that device events share. On construction it copies the operation id,
 * time, protocol version, device id and sequence id out of an EFR sentence, and exposes them
 * through getters. Being abstract, it is used only through subclasses that add their own payload.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public abstract class DeviceEvent extends ProviderEvent{

    private final long operationId;
    private final Time time;
    private final long protocolVersion;
    private final long getDeviceId;
    private final long getSequenceId;

    /**
     * Package-private, so only classes in this package can call it; the sentence must be non-null
     * because every field is read from it here.
     */
    DeviceEvent(Object source, EFRSentence sentence) {
        super(source);
        this.operationId = sentence.getOperationId();
        this.time = sentence.getTime();
        this.protocolVersion = sentence.getProtocolVersion();
        this.getDeviceId = sentence.getDeviceId();
        this.getSequenceId = sentence.getSequenceId();
    }

    public long getOperationId() {
        return operationId;
    }

    public Time getTime() {
        return time;
    }

    public long getProtocolVersion() {
        return protocolVersion;
    }

    public long getGetDeviceId() {
        return getDeviceId;
    }

    public long getGetSequenceId() {
        return getSequenceId;
    }
}
