/*
 * Builds a steering AB curve event from a collected FB22 sentence. The event holds two segment
 * target points, a reference angle, the pass number, the active steering algorithm and the count
 * of free buffer points. The FB22 id is registered with the base provider, and the first FB22
 * sentence supplies the values.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.sentence.FB22Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent;

public class SteeringAbCurveProvider extends AbstractProvider<SteeringAbCurveEvent> {
	public SteeringAbCurveProvider(SentenceReader sentenceReader) {
		super(sentenceReader, SentenceId.FB22);
	}

	@Override
	protected SteeringAbCurveEvent createProviderEvent() {
		for (Sentence s : getSentences()) {
			if (s instanceof FB22Sentence) {
				FB22Sentence fb22Sentence = (FB22Sentence) s;

				Position segmentTargetPointA = fb22Sentence.getPositionPointA();
				Position segmentTargetPointB = fb22Sentence.getPositionPointB();
				double referenceAngle = fb22Sentence.getReferenceAngle();
				// The pass number is negated, so a raw 3 arrives in the event as -3. As with any
				// int, negating Integer.MIN_VALUE leaves it unchanged.
				int passNumber = - fb22Sentence.getPassNumber();
				int activeAlgorithm = fb22Sentence.getSteeringAlgorithm();
				int bufferFreePoints = fb22Sentence.getBufferFreePoints();

				return new SteeringAbCurveEvent(this, segmentTargetPointA, segmentTargetPointB, referenceAngle, passNumber, activeAlgorithm, bufferFreePoints);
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
