/*
 * Turns an EFR0602 sentence into a TiltedPositionEvent carrying position, time, fix quality, HDOP,
 * satellite count, geoidal height and a correction age. Like the other providers it accepts every
 * batch, since isValid and isReady return true. createProviderEvent reads only the first
 * EFR0602Sentence it finds.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.EFR0602Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent;

public class TiltedPositionProvider extends AbstractProvider<TiltedPositionEvent> {

    public TiltedPositionProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.EFR0602);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected TiltedPositionEvent createProviderEvent() {
        // Any other Sentence type in the list is skipped; if none is an EFR0602Sentence the method
        // returns null.
        for (Sentence s : getSentences()) {
            if (s instanceof EFR0602Sentence) {
                EFR0602Sentence gga = (EFR0602Sentence) s;
                Position position = gga.getPosition();
                Time time = gga.getTime();
                GpsFixQuality gpsFixQuality = gga.getFixQuality();
                double HorizontalDOP = gga.getHorizontalDOP();
                int satelliteCount = gga.getSatelliteCount();
                double geoidalHeight = gga.getGeoidalHeight();
                // The getDgpsAge value is handed to the event as its rtkAge, held in a Double,
                // which unlike the primitive locals above can carry null.
                Double rtkAge = gga.getDgpsAge();
                return new TiltedPositionEvent(this, position, time, gpsFixQuality, HorizontalDOP, satelliteCount, geoidalHeight, rtkAge);
            }
        }
        return null;
    }
}
