package com.alvorix.lanvilin.diagnostic;

import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.util.Map;

/**
 * Which of the watched sentence types came in complete during the last period.
 */
public class NmeaDebugEvent extends ProviderEvent {

    private final Map<SentenceId, Boolean> sentenceChecklist;

    public NmeaDebugEvent(Map<SentenceId, Boolean> sentenceChecklist) {
        // The checklist is the event's source: EventObject needs a non-null one.
        super(sentenceChecklist);
        this.sentenceChecklist = sentenceChecklist;
    }

    public Map<SentenceId, Boolean> getSentenceChecklist() {
        return sentenceChecklist;
    }
}
