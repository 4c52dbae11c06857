package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.parser.DataNotAvailableException;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.RMCSentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.PositionEvent;

import java.util.List;
import java.util.Objects;

/**
 * Makes position events of GGA (position, time, fix quality, satellites, HDOP, geoidal height,
 * correction age) and RMC (speed, course, date, mode) of the same fix, i.e. with the same UTC
 * time. When the receiver sends only one of the two kinds, each of those makes an event by
 * itself. Fields missing from the sentences (e.g. no position without a fix) are null in the event.
 */
public class PositionProvider extends AbstractProvider<PositionEvent> {

	/** GGA and RMC sentences read since reading started. */
	private int ggaCount = 0;
	private int rmcCount = 0;

	public PositionProvider(SentenceReader reader) {
		super(reader, SentenceId.GGA, SentenceId.RMC);
	}

	@Override
	protected PositionEvent createProviderEvent() {
		GGASentence gga = null;
		RMCSentence rmc = null;
		List<Sentence> sentences = getSentences();
		for (int i = sentences.size() - 1; i >= 0 && gga == null; i--) {
			if (sentences.get(i) instanceof GGASentence) {
				gga = (GGASentence) sentences.get(i);
			}
		}
		for (int i = sentences.size() - 1; i >= 0 && rmc == null; i--) {
			Sentence s = sentences.get(i);
			if (s instanceof RMCSentence && (gga == null || sameFix(gga, (RMCSentence) s))) {
				rmc = (RMCSentence) s;
			}
		}

		Position position = null;
		Time time = null;
		GpsFixQuality fixQuality = null;
		Double hdop = null;
		Integer satellites = null;
		Double geoidalHeight = null;
		Double rtkAge = null;
		Double sog = null;
		Double cog = null;
		Date date = null;
		FaaMode mode = null;
		if (gga != null) {
			position = orNull(gga::getPosition);
			time = orNull(gga::getTime);
			fixQuality = orNull(gga::getFixQuality);
			hdop = orNull(gga::getHorizontalDOP);
			satellites = orNull(gga::getSatelliteCount);
			geoidalHeight = orNull(gga::getGeoidalHeight);
			rtkAge = orNull(gga::getDgpsAge);
		}
		if (rmc != null) {
			sog = orNull(rmc::getSpeed);
			cog = orNull(rmc::getCourse);
			date = orNull(rmc::getDate);
			mode = orNull(rmc::getMode);
			if (gga == null) {
				position = orNull(rmc::getPosition);
				time = orNull(rmc::getTime);
			}
		}
		return new PositionEvent(this, position, sog, cog, date, time, mode, fixQuality, hdop, satellites, geoidalHeight, rtkAge);
	}

	/**
	 * Ready when a GGA and an RMC of the same fix are in. A sentence of one kind makes an event by
	 * itself when two of its kind came without the other kind: then the receiver does not send
	 * the other kind (at all, or any more).
	 */
	@Override
	protected boolean isReady() {
		List<Sentence> sentences = getSentences();
		// isReady runs once for each sentence read, right after it was added.
		Sentence last = sentences.get(sentences.size() - 1);
		if (last instanceof GGASentence) {
			ggaCount++;
		} else if (last instanceof RMCSentence) {
			rmcCount++;
		}
		int gga = 0;
		int rmc = 0;
		for (Sentence a : sentences) {
			if (a instanceof GGASentence) {
				gga++;
				for (Sentence b : sentences) {
					if (b instanceof RMCSentence && sameFix((GGASentence) a, (RMCSentence) b)) {
						return true;
					}
				}
			} else if (a instanceof RMCSentence) {
				rmc++;
			}
		}
		return gga > 1 || rmc > 1
				|| (gga > 0 && ggaCount > 1 && rmcCount == 0)
				|| (rmc > 0 && rmcCount > 1 && ggaCount == 0);
	}

	@Override
	protected boolean isValid() {
		return true;
	}

	@Override
	public void readingStarted() {
		super.readingStarted();
		ggaCount = 0;
		rmcCount = 0;
	}

	private static boolean sameFix(GGASentence gga, RMCSentence rmc) {
		return Objects.equals(orNull(gga::getTime), orNull(rmc::getTime));
	}

	private interface Getter<V> {
		V get();
	}

	/**
	 * @return the value, or null when the field is empty or malformed
	 */
	private static <V> V orNull(Getter<V> getter) {
		try {
			return getter.get();
		} catch (DataNotAvailableException | IllegalArgumentException e) {
			return null;
		}
	}
}
