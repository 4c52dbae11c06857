/*
 * Turns a collected SR11 sentence into an event carrying clutch and gear values. The constructor
 * registers SR11 as the sentence id with the base provider. createProviderEvent then scans the
 * collected sentences and builds the event from the first SR11 one.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR11Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent;

public class AdditionalTractorParametersProvider extends AbstractProvider<AdditionalTractorParametersEvent> {
	public AdditionalTractorParametersProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.SR11);
	}

	@Override
	protected AdditionalTractorParametersEvent createProviderEvent() {
		// Returns on the first SR11Sentence found, so any later ones are ignored; null results if
		// none is present.
		for (Sentence s : getSentences()) {
			if (s instanceof SR11Sentence) {
				SR11Sentence sr11Sentence = (SR11Sentence) s;
				int clutchPressed = sr11Sentence.getClutchPressed();
				int gear = sr11Sentence.getGear();
				return new AdditionalTractorParametersEvent(this, clutchPressed, gear);
			}
		}

		return null;
	}

	@Override
	protected boolean isReady() {
		return true;
	}

	@Override
	protected boolean isValid() {
		return true;
	}
}
