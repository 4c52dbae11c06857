/*
 * Turns a collected FB11 sentence into an SDU status event holding status, mode, error, current,
 * speed, position and temperature. The superclass is bound to the FB11 id. The event is built
 * straight from the getters of the first FB11 sentence.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.FB11Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SduStatusEvent;

public class SduStatusProvider extends AbstractProvider<SduStatusEvent> {
	public SduStatusProvider(SentenceReader sentenceReader)  {
		super(sentenceReader, SentenceId.FB11);
	}

	@Override
	protected SduStatusEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof FB11Sentence) {
				FB11Sentence fb11Sentence = (FB11Sentence) s;

				return new SduStatusEvent(this, fb11Sentence.getStatus(), fb11Sentence.getMode(), fb11Sentence.getError(),
						fb11Sentence.getCurrent(), fb11Sentence.getSpeed(), fb11Sentence.getPosition(),
						fb11Sentence.getTemperature());
			}
		}

		// Returned when no FB11 sentence was collected.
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
