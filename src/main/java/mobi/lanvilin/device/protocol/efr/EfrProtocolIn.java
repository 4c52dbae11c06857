package mobi.lanvilin.device.protocol.efr;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;

import io.reactivex.Observable;

import mobi.lanvilin.device.protocol.InputStreamNmeaProtocolIn;

/**
 * Incoming side of the EFR protocol: the EFR sentences whose parsers are registered in the
 * sentence factory (the processor registers them per operation).
 */
public class EfrProtocolIn extends InputStreamNmeaProtocolIn<EFRSentence> {

    public EfrProtocolIn(SentenceReader reader) {
        super(reader);
    }

    @Override
    public Observable<EFRSentence> receive() {
        return getSentences().ofType(EFRSentence.class);
    }
}
