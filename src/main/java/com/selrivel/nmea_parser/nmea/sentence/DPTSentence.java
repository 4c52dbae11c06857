package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the DPT sentence; DPTParser gives their layout.
 */
public interface DPTSentence extends Sentence {

    double getDepth();
    double getOffset();
    void setDepth(double depth);
    void setOffset(double offset);
    double getMaximum();
    void setMaximum(double max);
}
