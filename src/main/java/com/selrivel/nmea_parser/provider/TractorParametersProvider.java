/*
 * Maps an SR10 sentence to a TractorParametersEvent with measured and target steering values:
 * movement curvature, wheels angle, steering-wheel angle, target wheels curvature and target
 * wheels angle. The base provider is set up for SentenceId.SR10, and createProviderEvent copies
 * the five float getters of the first SR10Sentence into the event.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.SR10Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent;

public class TractorParametersProvider extends AbstractProvider<TractorParametersEvent> {

    public TractorParametersProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.SR10);
    }

    @Override
    protected boolean isValid() {
        // Always true, so no bounds are enforced on angles or curvatures here.
        return true;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected TractorParametersEvent createProviderEvent() {
        // The first SR10Sentence wins; with none present the result is null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof SR10Sentence) {
                SR10Sentence lastSentence = (SR10Sentence) sentence;
                float tractorMovementCurvature = lastSentence.getMovementCurvature();
                float tractorWheelsAngle = lastSentence.getWheelsAngle();
                float tractorSteeringWheelAngle = lastSentence.getSteeringWheelAngle();
                float tractorTargetWheelsCurvature = lastSentence.getTargetWheelsCurvature();
                float tractorTargetWheelsAngle = lastSentence.getTargetWheelsAngle();
                // The five floats are positional, and since curvature and angle arguments share
                // one type, the compiler does not check their order.
                return new TractorParametersEvent(this, tractorMovementCurvature, tractorWheelsAngle, tractorSteeringWheelAngle, tractorTargetWheelsCurvature, tractorTargetWheelsAngle);
            }
        }
        return null;
    }
}
