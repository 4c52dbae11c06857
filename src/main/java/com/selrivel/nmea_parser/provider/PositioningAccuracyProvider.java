/*
 * Builds a positioning accuracy event from a collected GST sentence. The event holds the fix time,
 * range deviation, error ellipse axes and orientation, and latitude, longitude and altitude
 * errors. The GST id is registered with the base provider at construction, and createProviderEvent
 * takes the values from the first GST sentence found.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.GSTSentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent;

public class PositioningAccuracyProvider extends AbstractProvider<PositioningAccuracyEvent> {
	public PositioningAccuracyProvider(SentenceReader sentenceReader)  {
		super(sentenceReader, SentenceId.GST);
	}

	@Override
	protected PositioningAccuracyEvent createProviderEvent() {
		// Sentences of other types are skipped. The first GSTSentence returns at once, and null
		// follows if none exists.
		for (Sentence s : getSentences()) {
			if (s instanceof GSTSentence) {
				GSTSentence gstSentence = (GSTSentence) s;

				Time time = gstSentence.getTime();
				double rangeDeviation = gstSentence.getRangeDeviation();
				double semiMajorAxisDeviation = gstSentence.getSemiMajorAxisDeviation();
				double semiMinorAxisDeviation = gstSentence.getSemiMinorAxisDeviation();
				double semiMajorAxisOrientation = gstSentence.getSemiMajorAxisOrientation();
				double latitudeError = gstSentence.getLatitudeError();
				double longitudeError = gstSentence.getLongitudeError();
				double altitudeError = gstSentence.getAltitudeError();

				// The eight values are passed in the order they were read, with time first.
				return new PositioningAccuracyEvent(this, time, rangeDeviation, semiMajorAxisDeviation, semiMinorAxisDeviation, semiMajorAxisOrientation, latitudeError, longitudeError, altitudeError);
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
