/*
 * Carries one survey-state reading as a provider event. The constructor stores a status, two
 * accuracy values and two time values. The getters hand these back unchanged, and toString prints
 * them all. No field is checked or converted, so the event holds exactly what the caller passed
 * in.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class SurveyStateEvent extends ProviderEvent {

    private final SurveyStatus surveyStatus;
    private final long actuallyAccuracy;
    private final long observationTime;
    private final long referenceAccuracy;
    private final long referenceTime;

    /**
     * Java requires the super call to come first, so source reaches ProviderEvent before any field
     * is set; the other arguments are stored as given.
     */
    public SurveyStateEvent(
            Object source,
            SurveyStatus surveyStatus,
            long actuallyAccuracy,
            long observationTime,
            long referenceAccuracy,
            long referenceTime
    ) {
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
        // Calls surveyStatus.name(), so an event built with a null status throws
        // NullPointerException here, while the long fields print as plain numbers.
        return "SurveyStateEvent{" +
                "surveyStatus=" + surveyStatus.name() +
                ", actuallyAccuracy=" + actuallyAccuracy +
                ", observationTime=" + observationTime +
                ", referenceAccuracy=" + referenceAccuracy +
                ", referenceTime=" + referenceTime +
                '}';
    }
}
