/*
 * Exposes two shared streams over an NMEA SentenceReader: raw data strings from its data listener,
 * and sentences parsed again through a SentenceFactory so that only registered sentence ids are
 * emitted. Each stream attaches its listener to the reader when subscribed and detaches it on
 * cancel, and share() lets several subscribers use one attachment. Subclasses still provide
 * receive from ProtocolIn.
 */
package mobi.lanvilin.device.protocol;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public abstract class InputStreamNmeaProtocolIn<T> implements ProtocolIn<T> {

    /**
     * Starts empty, so getSentences emits nothing until parsers are registered through
     * getSentenceFactory.
     */
    private final SentenceFactory sentenceFactory = new SentenceFactory();

    private final Observable<String> dataObservable;
    private final Observable<Sentence> sentences;

    public InputStreamNmeaProtocolIn(SentenceReader reader) {
        dataObservable = Observable.<String>create(e -> {
            reader.setDataListener(data -> {
                // Null data is dropped because RxJava 2 does not accept null values in onNext.
                if (data != null) {
                    e.onNext(data);
                }
            });
            // Cancelling sets the reader's data listener to null, clearing whatever listener is
            // set at that moment.
            e.setCancellable(() -> reader.setDataListener(null));
        })
                .subscribeOn(Schedulers.io())
                .share();


        // Sentences with a registered id are turned back into text and parsed by the factory, so
        // subscribers get the registered type rather than the reader's sentence.
        sentences = Observable.<Sentence>create(e -> {
            SentenceListener listener = new SentenceListener() {
                @Override
                public void readingStarted() {
                }

                @Override
                public void readingStopped() {
                }

                @Override
                public void readingPaused() {
                }

                @Override
                public void sentenceRead(SentenceEvent event) {
                    e.onNext(event.getSentence());
                }
            };
            reader.addSentenceListener(listener);
            e.setCancellable(() -> reader.removeSentenceListener(listener));
        })
                .subscribeOn(Schedulers.io())
                .filter(sentence -> sentenceFactory.hasParser(sentence.getSentenceId()))
                .map(Object::toString)
                .map(sentenceFactory::createParser)
                .share();
    }

    public Observable<Sentence> getSentences() {
        return sentences;
    }

    public Observable<String> getData() {
        return dataObservable;
    }

    public SentenceFactory getSentenceFactory() {
        return sentenceFactory;
    }
}
