package mobi.lanvilin.device.nmea;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

/**
 * Receives every NMEA sentence a provider reads.
 */
public interface NmeaListener {

    void onNmeaReceived(Sentence nmeaSentence);
}
