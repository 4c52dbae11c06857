/*
 * Feeds NMEA text through SentenceReader, SentenceFactory and the parser classes and checks what
 * comes out. The main test starts the reader on a byte stream and fans sentences out to a
 * SentenceListener and three providers. It waits on a latch for one event from each provider
 * before stopping the reader. The remaining tests cover positions without RMC, checksum
 * validation, talker and sentence ids with rewriting, and empty fields.
 */
package com.selrivel.nmea_parser;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus;
import com.selrivel.nmea_parser.nmea.parser.DataNotAvailableException;
import com.selrivel.nmea_parser.nmea.parser.GSTParser;
import com.selrivel.nmea_parser.nmea.parser.STI32Parser;
import com.selrivel.nmea_parser.nmea.parser.STIParser;
import com.selrivel.nmea_parser.nmea.parser.SentenceFactory;
import com.selrivel.nmea_parser.nmea.parser.SentenceParser;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;
import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.RMCSentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceValidator;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;
import com.selrivel.nmea_parser.provider.DeviceStatusProvider;
import com.selrivel.nmea_parser.provider.PositionProvider;
import com.selrivel.nmea_parser.provider.SteeringStateProvider;
import com.selrivel.nmea_parser.provider.event.PositionEvent;
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent;
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class NmeaParsingTest {

    /**
     * The fields as the assertions read them: latitude 4807.0380 N, longitude 01131.0000 E, fix
     * quality 4, 12 satellites, altitude 545.4 and DGPS age 1.2.
     */
    private static final String GGA = "$GPGGA,123519.00,4807.0380,N,01131.0000,E,4,12,0.8,545.4,M,46.9,M,1.2,0031*49";
    /**
     * Status A, speed 10.0 knots and course 84.4 feed the speed and course of the position event.
     */
    private static final String RMC = "$GPRMC,123519.00,A,4807.0380,N,01131.0000,E,10.0,84.4,230394,003.1,W,R*3F";
    /**
     * A proprietary sentence whose 1A and 2B fields are hexadecimal and are read as 0x1A and 0x2B.
     */
    private static final String EFR0000 = "$PEFR0000,123519.00,1,1A,2B,1,87,64,1,4,1,-71,9,2,55,100,100,90,100,100*1E";
    private static final String FB1 = "$PFB1,1,2,7,0.42,0,0,0*55";
    /**
     * Fix quality 0 with empty position fields, used to check how empty fields are handled.
     */
    private static final String GGA_NO_FIX = "$GNGGA,123520.00,,,,,0,00,,,M,,M,,*51";

    /** Job 147: NMEA text and a stream become typed sentences and provider events. */
    @Test
    public void streamBecomesTypedSentencesAndProviderEvents() throws Exception {
        // Six lines: a text line, GGA, RMC, the same GGA with a changed checksum, EFR0000 and FB1.
        String stream = "device boot v1.2\r\n" + GGA + "\r\n" + RMC + "\r\n"
                + GGA.replace("*49", "*48") + "\r\n" + EFR0000 + "\r\n" + FB1 + "\r\n";
        SentenceReader reader = new SentenceReader(new ByteArrayInputStream(stream.getBytes(StandardCharsets.US_ASCII)));
        List<Sentence> sentences = new CopyOnWriteArrayList<>();
        List<String> otherData = new CopyOnWriteArrayList<>();
        // Lines that are not NMEA sentences go to the data listener instead of the sentence
        // listeners.
        reader.setDataListener(otherData::add);
        reader.addSentenceListener(new SentenceListener() {
            @Override public void readingStarted() { }
            @Override public void readingStopped() { }
            @Override public void readingPaused() { }
            @Override public void sentenceRead(SentenceEvent event) { sentences.add(event.getSentence()); }
        });
        // A count of three, one per provider: await returns only after each provider has produced
        // an event, and only then is the reader stopped.
        CountDownLatch done = new CountDownLatch(3);
        AtomicReference<PositionEvent> position = new AtomicReference<>();
        AtomicReference<DeviceStatusEvent> status = new AtomicReference<>();
        AtomicReference<SteeringStateEvent> steering = new AtomicReference<>();
        new PositionProvider(reader).addListener(e -> { position.set(e); done.countDown(); });
        new DeviceStatusProvider(reader).addListener(e -> { status.set(e); done.countDown(); });
        new SteeringStateProvider(reader).addListener(e -> { steering.set(e); done.countDown(); });

        reader.start();
        // await returns false after five seconds if any provider stayed silent, which fails the
        // test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        reader.stop();

        // The line with the broken checksum is dropped; the text line goes to the data listener.
        assertEquals(4, sentences.size());
        assertTrue(sentences.get(0) instanceof GGASentence);
        assertTrue(sentences.get(1) instanceof RMCSentence);
        assertTrue(sentences.get(2) instanceof EFR0000Sentence);
        assertTrue(sentences.get(3) instanceof FB1Sentence);
        assertEquals(List.of("device boot v1.2"), otherData);

        PositionEvent pos = position.get();
        // Degrees and minutes: 48 + 7.038/60 = 48.1173 for latitude, and 11 + 31/60 = 11.516666667
        // for longitude.
        assertEquals(48.1173, pos.getPosition().getLatitude(), 1e-9);
        assertEquals(11.516666667, pos.getPosition().getLongitude(), 1e-9);
        assertEquals(545.4, pos.getPosition().getAltitude(), 1e-9);
        // Fix quality 4 in the GGA maps to RTK.
        assertEquals(GpsFixQuality.RTK, pos.getFixQuality());
        assertEquals(12, pos.getSatelliteCount().intValue());
        assertEquals(1.2, pos.getRtkAge(), 1e-9);
        // 10.0 knots times 1.852 gives 18.52.
        assertEquals(18.52, pos.getSpeed(), 1e-9);
        assertEquals(84.4, pos.getCourse(), 1e-9);
        // 1994-03-23 12:35:19 UTC
        assertEquals(764426119000L, pos.getDate().toDate().getTime() + pos.getTime().getMilliseconds());

        EFR0000Sentence efr = (EFR0000Sentence) sentences.get(2);
        assertEquals(0x1A, efr.getDeviceId());
        assertEquals(0x2B, efr.getSequenceId());
        // The device status event carries the power level 87 and the WifiStatus from the EFR0000
        // fields.
        assertEquals(87, status.get().getPowerLevel());
        assertEquals(WifiStatus.CONNECTED_NTRIP, status.get().getWifiStatus());

        assertEquals(SteeringState.ENGAGED, steering.get().getSteeringState());
        assertEquals(SteeringMode.PARALLEL_ROW, steering.get().getSteeringMode());
        // The FB1 value 0.42 is reported with its sign flipped.
        assertEquals(-0.42, steering.get().getCrossTrackError(), 1e-9);

        // Text of a single sentence, the way the device SDK and the GPS status dialog read it.
        Sentence sti = SentenceFactory.getInstance().createParser(
                "$PSTI,032,123519.000,230394,A,R,0.603,-0.837,-0.089,1.036,144.22,,,,,*1F");
        // STIParser reads the id from the 032 field as a number. STI32Parser wraps the same
        // sentence to read its fields by name, here the 1.036 value as the baseline length.
        assertEquals(32, ((STIParser) sti).getId());
        assertEquals(1.036, new STI32Parser(sti).getBaselineLength(), 1e-9);
        // GST fields after the time are RMS, the ellipse axes and orientation, then latitude,
        // longitude and altitude error, so 0.015 is the longitude error.
        assertEquals(0.015, new GSTParser("$GPGST,123519.00,0.9,0.02,0.01,12.5,0.012,0.015,0.030*62").getLongitudeError(), 1e-9);
    }

    @Test
    public void receiverWithoutRmcStillGivesPositions() throws Exception {
        String stream = GGA + "\n" + GGA + "\n" + GGA + "\n";
        SentenceReader reader = new SentenceReader(new ByteArrayInputStream(stream.getBytes(StandardCharsets.US_ASCII)));
        // A count of two matches the two events that the three GGAs are expected to give.
        CountDownLatch events = new CountDownLatch(2);
        List<PositionEvent> positions = new CopyOnWriteArrayList<>();
        new PositionProvider(reader).addListener(e -> { positions.add(e); events.countDown(); });
        reader.start();
        // The first GGA waits for its RMC; once a second GGA shows none comes, each GGA counts.
        assertTrue(events.await(5, TimeUnit.SECONDS));
        reader.stop();
        assertEquals(2, positions.size());
        // With no RMC, the event still carries the GGA position but has no speed.
        assertTrue(positions.get(1).hasPosition());
        assertFalse(positions.get(1).hasSpeed());
    }

    @Test
    public void badChecksumIsRejected() {
        // Only the checksum digits change, so the text is still shaped like a sentence but fails
        // validation.
        String bad = GGA.replace("*49", "*4A");
        assertTrue(SentenceValidator.isSentence(bad));
        assertFalse(SentenceValidator.isValid(bad));
        // SentenceParser refuses the same text at construction with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SentenceParser(bad));
        // Without a checksum the sentence is taken as it is.
        assertTrue(SentenceValidator.isValid(GGA.substring(0, GGA.indexOf('*'))));
    }

    @Test
    public void talkerIdAndSentenceIdComeFromTheAddress() {
        SentenceFactory factory = SentenceFactory.getInstance();
        // The talker id GN and the sentence id GGA are both taken from the address $GNGGA.
        Sentence gga = factory.createParser(GGA_NO_FIX);
        assertEquals(TalkerId.GN, gga.getTalkerId());
        assertEquals("GGA", gga.getSentenceId());
        assertFalse(gga.isProprietary());

        Sentence efr = factory.createParser(EFR0000);
        // A proprietary address starts with P: the talker is P, and the rest of the address,
        // EFR0000, is the sentence id.
        assertEquals(TalkerId.P, efr.getTalkerId());
        assertEquals("EFR0000", efr.getSentenceId());
        assertTrue(efr.isProprietary());
        // toSentence rebuilds the exact input, checksum included.
        assertEquals(EFR0000, efr.toSentence());

        // Changing the talker rewrites the address and the checksum.
        gga.setTalkerId(TalkerId.GP);
        assertTrue(gga.toSentence().startsWith("$GPGGA,123520.00,"));
        // The rewritten sentence passes validation, so the checksum was recomputed for the new
        // address.
        assertTrue(SentenceValidator.isValid(gga.toSentence()));

        // XX is not a TalkerId, so the factory throws instead of creating a parser.
        assertThrows(IllegalArgumentException.class, () -> factory.createParser(
                "$XXGGA,123519.00,4807.0380,N,01131.0000,E,1,08,0.9,545.4,M,46.9,M,,*7E"));
    }

    @Test
    public void emptyFieldIsDataNotAvailable() {
        GGASentence gga = (GGASentence) SentenceFactory.getInstance().createParser(GGA_NO_FIX);
        assertEquals(GpsFixQuality.INVALID, gga.getFixQuality());
        // The empty position and HDOP fields throw DataNotAvailableException, while getDgpsAge
        // returns null for its empty field.
        assertThrows(DataNotAvailableException.class, gga::getPosition);
        assertThrows(DataNotAvailableException.class, gga::getHorizontalDOP);
        assertNull(gga.getDgpsAge());
    }
}
