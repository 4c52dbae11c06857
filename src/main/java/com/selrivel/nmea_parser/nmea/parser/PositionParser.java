package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Base of parsers with positions. NMEA writes latitude as "ddmm.mmmm" and longitude as
 * "dddmm.mmmm", degrees and decimal minutes, with the hemisphere (N/S, E/W) in a field of its
 * own.
 */
abstract class PositionParser extends SentenceParser {

	protected PositionParser(String nmea, SentenceId type) {
		super(nmea, type);
	}

	protected PositionParser(TalkerId tid, SentenceId type, int size) {
		super(tid, type, size);
	}

	/**
	 * Converts a degrees-and-minutes field to decimal degrees, e.g. "5530.6000" to 55.51. A
	 * leading minus sign is kept, for sentences without a hemisphere field.
	 */
	protected final double parseDegrees(int index) {
		double value = getDoubleValue(index);
		double abs = Math.abs(value);
		int degrees = (int) (abs / 100);
		double minutes = abs - degrees * 100;
		if (minutes >= 60) {
			throw new ParseException("Minutes out of range in [" + getStringValue(index) + "]");
		}
		double result = degrees + minutes / 60.0;
		return value < 0 ? -result : result;
	}

	/**
	 * Reads latitude and longitude with their hemispheres; south and west give negative values.
	 *
	 * @throws DataNotAvailableException if any of the four fields is empty
	 */
	protected final Position parsePosition(int latIndex, int latHemIndex, int lonIndex, int lonHemIndex) {
		double lat = parseDegrees(latIndex);
		double lon = parseDegrees(lonIndex);
		char latHem = getCharValue(latHemIndex);
		char lonHem = getCharValue(lonHemIndex);
		if (latHem != 'N' && latHem != 'S') {
			throw new ParseException("Invalid latitude hemisphere [" + latHem + "]");
		}
		if (lonHem != 'E' && lonHem != 'W') {
			throw new ParseException("Invalid longitude hemisphere [" + lonHem + "]");
		}
		return new Position(latHem == 'S' ? -lat : lat, lonHem == 'W' ? -lon : lon);
	}
}
