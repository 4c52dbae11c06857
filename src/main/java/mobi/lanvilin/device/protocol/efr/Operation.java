/*
 * Describes one EFR command: its 16-bit id, the response sentence id, class and parser creator,
 * optional timeouts and the protocol version range it supports. Fluent setters return the same
 * instance, so definitions are configured by chaining.
 */
package mobi.lanvilin.device.protocol.efr;

import com.selrivel.nmea_parser.nmea.parser.EFR0001Parser;
import com.selrivel.nmea_parser.nmea.sentence.EFR0001Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRSentence;

import mobi.lanvilin.device.protocol.SentenceFactory;

public class Operation<Response extends EFRSentence> {
    /**
     * Holds the low 16 bits of the given id, so 0xFC00 is stored as the short -1024.
     */
    private final short id;
    /**
     * 0 means the request is sent with no deadline and time-based progress completes immediately.
     */
    private long timeout;
    private long reserveTimeout;
    private int versionFrom = EfrProtocolProcessor.PROTOCOL_VERSION_DEFAULT;
    private int versionTo = Integer.MAX_VALUE;
    private final String responseId;
    private final Class<Response> responseClass;
    private final SentenceFactory.SentenceParserCreator<Response> responseCreator;

    public Operation(int id, String responseId, Class<Response> responseClass,
                     SentenceFactory.SentenceParserCreator<Response> responseCreator) {
        this.id = (short) (0xFFFF & id);
        this.responseId = responseId;
        this.responseClass = responseClass;
        this.responseCreator = responseCreator;
    }

    /**
     * Operation whose success reply is an EFR0001 sentence, parsed with EFR0001Parser.
     */
    public static Operation<EFR0001Sentence> createResponseSuccess(int id) {
        return new Operation<>(id, "EFR0001", EFR0001Sentence.class, EFR0001Parser::new);
    }

    public short getId() {
        return id;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getReserveTimeout() {
        return reserveTimeout;
    }

    public Operation<Response> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public Operation<Response> reserveTimeout(long reserveTimeout) {
        this.reserveTimeout = reserveTimeout;
        return this;
    }

    public int getVersionFrom() {
        return versionFrom;
    }

    public int getVersionTo() {
        return versionTo;
    }

    public Operation<Response> versionFrom(int version) {
        this.versionFrom = version;
        return this;
    }

    public Operation<Response> versionTo(int version) {
        this.versionTo = version;
        return this;
    }

    /**
     * With an unresolved version, only operations on the default range (5 to Integer.MAX_VALUE)
     * count as supported. Otherwise the range is inclusive: versionFrom(6) is supported at 6 and
     * above but not at 5.
     */
    public boolean isSupported(int version) {
        if (version == EfrProtocolProcessor.PROTOCOL_VERSION_UNRESOLVED) {
            return this.versionFrom == EfrProtocolProcessor.PROTOCOL_VERSION_DEFAULT && this.versionTo == Integer.MAX_VALUE;
        } else {
            return version >= versionFrom && version <= versionTo;
        }
    }

    public String getResponseId() {
        return responseId;
    }

    public Class<Response> getResponseClass() {
        return responseClass;
    }

    public SentenceFactory.SentenceParserCreator<Response> getResponseCreator() {
        return responseCreator;
    }
}
