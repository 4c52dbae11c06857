/*
 * Builds a steer-ready status event from a collected SR00 sentence, holding a CAN status and a CAN
 * error state. The SR00 id goes to the base provider, and the first SR00 sentence supplies both
 * numbers.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR00Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent;

public class SteerReadyStatusesProvider extends AbstractProvider<SteerReadyStatusesEvent> {
	public SteerReadyStatusesProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.SR00);
	}

	@Override
	protected SteerReadyStatusesEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof SR00Sentence) {
				SR00Sentence sr00Sentence = (SR00Sentence) s;
				int canStatus = sr00Sentence.getCanStatus();
				// The value from getCanErrorState is passed on as the event's error number.
				int steerReadyErrorNumber = sr00Sentence.getCanErrorState();

				return new SteerReadyStatusesEvent(this, canStatus, steerReadyErrorNumber);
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
