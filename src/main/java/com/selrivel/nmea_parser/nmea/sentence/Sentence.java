package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Common interface of all NMEA 0183 sentences: "$" or "!", the address (talker id and sentence
 * id, or "P" and a vendor id for proprietary sentences), comma-separated fields and an optional
 * "*hh" checksum.
 */
public interface Sentence {

    /** Begin char of ordinary sentences. */
    char BEGIN_CHAR = '$';

    /** Begin char of encapsulated sentences (e.g. AIS). */
    char ALTERNATIVE_BEGIN_CHAR = '!';

    char CHECKSUM_DELIMITER = '*';

    char FIELD_DELIMITER = ',';

    /** Maximum length of a standard sentence, without the line terminator. */
    int MAX_LENGTH = 82;

    String TERMINATOR = "\r\n";

    char getBeginChar();

    void setBeginChar(char ch);

    /**
     * @return number of data fields, the address field not counted
     */
    int getFieldCount();

    /**
     * @return the sentence id, e.g. "GGA" or, for a proprietary sentence, "EFR0000"
     */
    String getSentenceId();

    TalkerId getTalkerId();

    void setTalkerId(TalkerId tid);

    /**
     * @return true for sentences addressed with the proprietary talker "P"
     */
    boolean isProprietary();

    /**
     * @return true if the text form passes {@link SentenceValidator#isValid(String)}
     */
    boolean isValid();

    /**
     * Empties all data fields.
     */
    void reset();

    /**
     * @return the sentence with its checksum
     * @throws IllegalStateException if the result would not be a valid sentence
     */
    String toSentence();

    /**
     * @throws IllegalStateException if the sentence is invalid or longer than maxLength
     */
    String toSentence(int maxLength);
}
