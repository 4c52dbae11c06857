package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * Recommended minimum GNSS data (RMC): time, status, position, speed and course over ground, date and, from NMEA 2.3, the FAA mode.
 */
public interface RMCSentence extends Sentence {

    Time getTime();

    /**
     * @return 'A' for valid data, 'V' for a warning (void)
     */
    char getStatus();

    Position getPosition();

    /**
     * @return speed over ground in knots
     */
    double getSpeed();

    /**
     * @return course over ground in degrees from true north
     */
    double getCourse();

    Date getDate();

    FaaMode getMode();
}
