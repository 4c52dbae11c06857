package mobi.lanvilin.device.io.nmea;

import android.os.SystemClock;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Timed;

import java.util.concurrent.TimeUnit;

public class SentenceObservableFactory {

    /**
     * Picks out the sentences whose id matches sentenceId by comparing the enum name with the
     * parsed sentence's id string. Each match is wrapped with SystemClock.elapsedRealtime(), which
     * counts milliseconds since boot rather than wall-clock time, so the timestamps can be used to
     * measure intervals. The cast to T is unchecked, so the caller must choose a T that matches
     * the id. A mismatch only shows up where the value is used as T.
     */
    public static <T extends Sentence> Observable<Timed<T>> createSentenceObservable(NmeaStreamReader reader,
                                                                                     final SentenceId sentenceId) {
        return reader.getSentences().filter(new Predicate<Sentence>() {
            @Override
            public boolean test(Sentence sentence) throws Exception {
                return sentenceId.name().equals(sentence.getSentenceId());
            }
        }).map(new Function<Sentence, Timed<T>>() {
            @Override
            public Timed<T> apply(Sentence sentence) throws Exception {
                // The timestamp is taken when the sentence reaches this map, not when its bytes
                // arrived.
                return new Timed<>((T) sentence, SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
            }
        });
    }
}
