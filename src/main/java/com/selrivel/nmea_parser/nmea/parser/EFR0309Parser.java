/*
 * Holds a single integer duty cycle at field index 4, read with getIntValue and written with
 * setIntValue.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0309Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0309Parser extends EFRParser implements EFR0309Sentence {


    public EFR0309Parser(String nmea) {
        super(nmea);
    }

    public EFR0309Parser(TalkerId tid) {
        // Size 1: the duty cycle at index 4 is the only field counted.
        super(tid, SentenceId.EFR0309, 1);
    }

    @Override
    public int getDutyCycle() {
        return getIntValue(4);
    }

    @Override
    public void setDutyCycle(int dutyCycle) {
        setIntValue(4, dutyCycle);
    }
}
