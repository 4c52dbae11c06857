/*
 * Builds a steering state event from a collected FB1 sentence. The event holds state, mode, pass
 * token, cross track error, disengage reasons, and generic and positioning error flags. The FB1 id
 * is registered with the base provider, and only the first FB1 sentence found is used.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent;

/*	Gives steering state, mode, cross track error and error flags
*/
public class SteeringStateProvider extends AbstractProvider<SteeringStateEvent> {
	public SteeringStateProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.FB1);
	}

	@Override
	protected SteeringStateEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof FB1Sentence) {
				FB1Sentence fb1Sentence = (FB1Sentence) s;

				SteeringState steeringState = fb1Sentence.getSteeringState();
				SteeringMode steeringMode = fb1Sentence.getSteeringMode();
				int passToken = fb1Sentence.getPassToken();
				// The cross track error is negated before it reaches the event, so a raw 0.25
				// becomes -0.25.
				double crossTrackError = - fb1Sentence.getCrossTrackError();
				DisengageReason disengagingReasons = fb1Sentence.getDisengagingReasons();
				// Both flag values are passed as plain ints; the generic flags come before the
				// positioning flags in the event constructor.
				int errorFlags = fb1Sentence.getGenericErrorFlags();
				int positionErrorFlags = fb1Sentence.getPositioningErrorFlags();

				return new SteeringStateEvent(this, steeringState, steeringMode, passToken, crossTrackError, disengagingReasons, errorFlags, positionErrorFlags);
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
