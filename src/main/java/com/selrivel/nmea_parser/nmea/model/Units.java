package com.selrivel.nmea_parser.nmea.model;

/**
 * Units for temperature, pressure, depth and speed.
 * Bars 'B'; Celsius 'C'; Fathom 'F'; Feet 'f';
 * Inches 'I'; KMPH 'K'; Meter 'M'; Knots 'N'; Miles 'S' (mph)
 */
public enum Units {
    /**
     * Codes are case-sensitive: 'F' is FATHOMS and 'f' is FEET.
     */
    BARS('B'), // Pressure
    CELSIUS('C'), // Degrees Celsius
    FATHOMS('F'), // Depth
    FEET('f'), // Depth
    INCHES('I'), // Depth
    KMH('K'), // Kilometers per hour
    METER('M'), // Depth
    KNOT('N'), // Knots
    MPH('S'); // Miles per hour

    private char ch;
    Units(char c) { ch = c; }
    public char toChar() { return ch; }
    public static Units valueOf(char ch) {
        for(Units u : Units.values()) {
            if(u.toChar() == ch) return u;
        }
        // No constant has a one-letter name, so unmatched chars throw IllegalArgumentException.
        return Units.valueOf(String.valueOf(ch));
    }
}
