/*
 * Builds a survey state event from a collected EFR0611 sentence. The event holds a survey status
 * and four long values: actual and reference accuracy, and observation and reference time. The
 * EFR0611 id is passed to the superclass, and the first EFR0611 sentence supplies the values.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.nmea.sentence.EFR0611Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent;

public class SurveyStateProvider extends AbstractProvider<SurveyStateEvent> {
	public SurveyStateProvider(SentenceReader sentenceReader)  {
		super(sentenceReader, SentenceId.EFR0611);
	}

	@Override
	protected SurveyStateEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof EFR0611Sentence) {
				EFR0611Sentence efr0611Sentence = (EFR0611Sentence) s;

				SurveyStatus surveyStatus = efr0611Sentence.getSurveyStatus();
				long actuallyAccuracy = efr0611Sentence.getActuallyAccuracy();
				long observationTime = efr0611Sentence.getObservationTime();
				long referenceAccuracy = efr0611Sentence.getReferenceAccuracy();
				long referenceTime = efr0611Sentence.getReferenceTime();

				return new SurveyStateEvent(this, surveyStatus, actuallyAccuracy, observationTime, referenceAccuracy, referenceTime);
			}
		}

		// Null is returned when no EFR0611 sentence is among the collected ones, including when
		// the collection is empty.
		return null;
	}

	@Override
	protected boolean isReady() {
		return true;
	}

	/**
	 * Accepts without checking any of the collected values.
	 */
	@Override
	protected boolean isValid() {
		return true;
	}
}
