/*
 * Keeps a synchronized map from sentence type id to a creator, and builds typed Sentence objects
 * from raw NMEA text by reading the id with SentenceId.parseStr and handing the text to the
 * matching creator.
 */
package mobi.lanvilin.device.protocol;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;

import java.util.HashMap;

public class SentenceFactory {

    private final HashMap<String, SentenceParserCreator> PARSERS = new HashMap<>();

    public synchronized void registerParser(String type, SentenceParserCreator creator) {
        PARSERS.put(type, creator);
    }

    public synchronized void unregisterParser(String type) {
        PARSERS.remove(type);
    }

    public synchronized boolean hasParser(String type) {
        return PARSERS.containsKey(type);
    }


    public synchronized Sentence createParser(String s) {
        String type = SentenceId.parseStr(s);
        // Unknown ids throw IllegalArgumentException, so callers filter with hasParser first.
        if (!hasParser(type)) {
            throw new IllegalArgumentException(String.format("Parser for type '%s' not found", type));
        }
        return PARSERS.get(type).create(s);
    }

    public interface SentenceParserCreator<T extends Sentence> {

        T create(String s);
    }
}
