package com.selrivel.nmea_parser.nmea.model;

/**
 * Represents the datum used to denote geometric coordinates in a position fix.
 */
public enum Datum {
	/**
	 * These constants carry no code; name() is their only text form.
	 */
	WGS84,
	NAD83,
	NAD27,
}
