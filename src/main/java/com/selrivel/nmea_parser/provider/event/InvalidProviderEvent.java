/*
 * Event that holds a list of sentences together with its source, returned by getOriginalSentences
 * and printed by toString.
 */
package com.selrivel.nmea_parser.provider.event;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import java.util.List;

public class InvalidProviderEvent extends ProviderEvent {

    private final List<Sentence> originalSentences;

    /**
     * Creates a new instance of InvalidProviderEvent.
     *
     * @param source the source of the event
     */
    public InvalidProviderEvent(Object source, List<Sentence> sentences) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        // Keeps the caller's list reference as given, so later changes to that list show through
        // the getter.
        originalSentences = sentences;
    }

    public List<Sentence> getOriginalSentences() {
        return originalSentences;
    }

    @Override
    public String toString() {
        return "InvalidProviderEvent{" +
                "originalSentences=" + originalSentences +
                ", source=" + source +
                '}';
    }
}
