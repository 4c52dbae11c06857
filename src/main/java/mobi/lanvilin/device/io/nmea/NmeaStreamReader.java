/*
 * Splits one line stream from a device into two views. Lines that pass the sentence validator
 * become parsed Sentence objects, and lines that do not count as sentences come out as raw text.
 * Both views are built on the same shared line observable, so they read from a single loop over
 * the InputStream. A line that passes isSentence but fails isValid appears in neither view.
 */
package mobi.lanvilin.device.io.nmea;

import com.selrivel.nmea_parser.nmea.parser.SentenceFactory;
import com.selrivel.nmea_parser.nmea.parser.SentenceParser;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.SentenceValidator;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.InputStream;

import mobi.lanvilin.device.io.InputStreamObservableFactory;

public class NmeaStreamReader {

    private Observable<Sentence> sentenceObservable;
    private Observable<String> dataObservable;

    public NmeaStreamReader(InputStream inputStream) {
        Observable<String> lineObservable = InputStreamObservableFactory.createInputStreamLineObservable(inputStream);
        // Both compose calls take the same shared source, so subscribing to sentences and data
        // together does not start two readers on one stream.
        sentenceObservable = lineObservable.compose(new SentenceTransformer());
        dataObservable = lineObservable.compose(new DataTransformer());
    }

    public Observable<Sentence> getSentences() {
        return sentenceObservable;
    }

    public Observable<String> getData() {
        return dataObservable;
    }

    /**
     * Parses each valid line into a Sentence. Lines whose sentence id has a registered parser use
     * that parser; all others use a generic SentenceParser.
     */
    public static class SentenceTransformer implements ObservableTransformer<String, Sentence> {

        private SentenceFactory factory;

        public SentenceTransformer() {
            // The factory singleton is fetched once, here, and then used for every line this
            // transformer maps.
            factory = SentenceFactory.getInstance();
        }

        @Override
        public Observable<Sentence> apply(Observable<String> stringObservable) {
            return stringObservable.filter(new Predicate<String>() {
                @Override
                public boolean test(String line) throws Exception {
                    return SentenceValidator.isValid(line);
                }
            }).map(new Function<String, Sentence>() {
                @Override
                public Sentence apply(String line) throws Exception {
                    // Choosing by id means unknown sentence types still produce a Sentence rather
                    // than an error, which would end the stream.
                    return factory.hasParser(SentenceId.parseStr(line)) ? factory.createParser(line) : new SentenceParser(line);
                }
            }).share();
        }
    }

    /**
     * Passes on only the lines that do not look like sentences, such as other text the device
     * writes to the same stream.
     */
    public static class DataTransformer implements ObservableTransformer<String, String> {

        @Override
        public Observable<String> apply(Observable<String> stringObservable) {
            return stringObservable.filter(new Predicate<String>() {
                @Override
                public boolean test(String line) throws Exception {
                    return !SentenceValidator.isSentence(line);
                }
            }).share();
        }
    }
}
