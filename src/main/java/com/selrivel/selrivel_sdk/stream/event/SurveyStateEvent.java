/*
 * Immutable event carrying a survey status with four long values, actual and reference accuracy
 * and observation and reference time, all stored as passed and returned unchanged by the getters.
 */
package com.selrivel.selrivel_sdk.stream.event;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class SurveyStateEvent extends ProviderEvent {

    private final SurveyStatus surveyStatus;
    private final long actuallyAccuracy;
    private final long observationTime;
    private final long referenceAccuracy;
    private final long referenceTime;

    /**
     * No range or null checks are made; the numbers keep whatever units the caller used.
     */
    public SurveyStateEvent(Object source, SurveyStatus surveyStatus, long actuallyAccuracy, long observationTime, long referenceAccuracy, long referenceTime) {
        super(source);
        this.surveyStatus = surveyStatus;
        this.actuallyAccuracy = actuallyAccuracy;
        this.observationTime = observationTime;
        this.referenceAccuracy = referenceAccuracy;
        this.referenceTime = referenceTime;
    }

    public SurveyStatus getSurveyStatus() {
        return surveyStatus;
    }

    public long getActuallyAccuracy() {
        return actuallyAccuracy;
    }

    public long getObservationTime() {
        return observationTime;
    }

    public long getReferenceAccuracy() {
        return referenceAccuracy;
    }

    public long getReferenceTime() {
        return referenceTime;
    }

    @Override
    public String toString() {
        // Calls surveyStatus.name(), so unlike the getters this throws NullPointerException when
        // the event was built with a null status.
        return "SurveyStateEvent{" +
                "surveyStatus=" + surveyStatus.name() +
                ", actuallyAccuracy=" + actuallyAccuracy +
                ", observationTime=" + observationTime +
                ", referenceAccuracy=" + referenceAccuracy +
                ", referenceTime=" + referenceTime +
                '}';
    }
}
