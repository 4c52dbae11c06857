/*
 * Builds a pure pursuit event from a collected FB12 sentence. The event carries the current and
 * delayed gamma values, tail gamma, steering wheel position, movement direction and two
 * coefficients. The FB12 id is given to the base provider at construction, and the first FB12
 * sentence found supplies the values.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.nmea.sentence.FB12Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent;

/**
 * Get pure pursuit parameters for pure pursuit steer ready
 */
public class PurePursuitProvider extends AbstractProvider<PurePursuitEvent> {
	public PurePursuitProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.FB12);
	}

	@Override
	protected PurePursuitEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof FB12Sentence) {
				FB12Sentence fb12Sentence = (FB12Sentence) s;

				double currentGammaSdu = fb12Sentence.getGammaSdu();
				double gammaSduDelayed = fb12Sentence.getGammaSduDelayed();
				double gammaTail = fb12Sentence.getGammaTail();
				// The sign is flipped before the event is built, so a raw position of 12.5 reaches
				// the event as -12.5, while 0 stays zero.
				double steeringWheelPosition = - fb12Sentence.getSteeringWheelPosition();
				MovementDirection movementDirection = fb12Sentence.getMovementDirection();
				double gduK = fb12Sentence.getGsduK();
				double gduB = fb12Sentence.getGsduB();

				return new PurePursuitEvent(this, currentGammaSdu, gammaSduDelayed, gammaTail, steeringWheelPosition
						, movementDirection, gduK, gduB);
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
