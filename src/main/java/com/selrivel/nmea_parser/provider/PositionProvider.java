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

/**
 * Makes position events of GGA (position, time, fix quality, satellites, HDOP, geoidal height,
 * correction age) and RMC (speed, course, date, mode). An event is made when both have arrived;
 * while the receiver has sent only one of the two kinds, each of those makes an event by itself.
 * Fields missing from the sentences (e.g. no position without a fix) are null in the event.
 */
public class PositionProvider extends AbstractProvider<PositionEvent> {

	private static final String GGA = SentenceId.GGA.name();
	private static final String RMC = SentenceId.RMC.name();

	private boolean ggaSeen = false;
	private boolean rmcSeen = false;

	public PositionProvider(SentenceReader reader) {
		super(reader, SentenceId.GGA, SentenceId.RMC);
	}

	@Override
	protected PositionEvent createProviderEvent() {
		Position position = null;
		Double sog = null;
		Double cog = null;
		Date date = null;
		Time time = null;
		FaaMode mode = null;
		GpsFixQuality fixQuality = null;
		Double hdop = null;
		Integer satellites = null;
		Double geoidalHeight = null;
		Double rtkAge = null;

		for (Sentence s : getSentences()) {
			if (s instanceof GGASentence) {
				GGASentence gga = (GGASentence) s;
				position = orNull(gga::getPosition, position);
				time = orNull(gga::getTime, time);
				fixQuality = orNull(gga::getFixQuality, fixQuality);
				hdop = orNull(gga::getHorizontalDOP, hdop);
				satellites = orNull(gga::getSatelliteCount, satellites);
				geoidalHeight = orNull(gga::getGeoidalHeight, geoidalHeight);
				rtkAge = orNull(gga::getDgpsAge, rtkAge);
			} else if (s instanceof RMCSentence) {
				RMCSentence rmc = (RMCSentence) s;
				sog = orNull(rmc::getSpeed, sog);
				cog = orNull(rmc::getCourse, cog);
				date = orNull(rmc::getDate, date);
				mode = orNull(rmc::getMode, mode);
				if (time == null) {
					time = orNull(rmc::getTime, null);
				}
				if (position == null) {
					position = orNull(rmc::getPosition, null);
				}
			}
		}
		return new PositionEvent(this, position, sog, cog, date, time, mode, fixQuality, hdop, satellites, geoidalHeight, rtkAge);
	}

	@Override
	protected boolean isReady() {
		boolean gga = hasOne(GGA);
		boolean rmc = hasOne(RMC);
		ggaSeen |= gga;
		rmcSeen |= rmc;
		return (gga || rmc) && (gga || !ggaSeen) && (rmc || !rmcSeen);
	}

	@Override
	protected boolean isValid() {
		return true;
	}

	@Override
	public void readingStarted() {
		super.readingStarted();
		ggaSeen = false;
		rmcSeen = false;
	}

	private interface Getter<V> {
		V get();
	}

	/**
	 * @return the value, or the fallback when the field is empty or malformed
	 */
	private static <V> V orNull(Getter<V> getter, V fallback) {
		try {
			V value = getter.get();
			return value != null ? value : fallback;
		} catch (DataNotAvailableException | IllegalArgumentException e) {
			return fallback;
		}
	}
}
