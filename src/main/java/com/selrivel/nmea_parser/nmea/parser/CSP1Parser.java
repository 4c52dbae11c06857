/*
 * Reads a CSP1 sentence of control switch panel button states and turns each numeric field into
 * its button enum. Each getter reads one field at a fixed index through the inherited getIntValue
 * and maps it with that enum's valueOf, which returns null for a code it does not know. Engage,
 * A_B, implement, PTO and change-view all share OnOffButton, and indexes 9 to 12 are reserved with
 * no getter.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.AUXButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.nmea.sentence.CSP1Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class CSP1Parser extends SentenceParser implements CSP1Sentence {

    /**
     * Zero-based field positions within the sentence; the 13 indexes, 0 to 12, match the field
     * count passed by the TalkerId constructor.
     */
    private static final int SHIFT = 0;
    private static final int SWITCH = 1;
    private static final int ENGAGE = 2;
    private static final int TURN = 3;
    private static final int A_B  = 4;
    private static final int IMPLEMENT  = 5;
    private static final int PTO = 6;
    private static final int CHANGE_VIEW = 7;
    private static final int AUX = 8;
    private static final int RESERVED_5 = 9;
    private static final int RESERVED_4 = 10;
    private static final int RESERVED_3 = 11;
    private static final int RESERVED_2 = 12;


    /**
     * Builds the parser from a full sentence string handed to SentenceParser.
     */
    public CSP1Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates a CSP1 sentence for the given talker with 13 fields.
     */
    public CSP1Parser(TalkerId tid) {
        super(tid, SentenceId.CSP1, 13);
    }

    @Override
    public ShiftButton getShift() {
        return ShiftButton.valueOf(getIntValue(SHIFT));
    }

    @Override
    public SwitchButton getSwitch() {
        return SwitchButton.valueOf(getIntValue(SWITCH));
    }

    @Override
    public OnOffButton getEngage() {
        return OnOffButton.valueOf(getIntValue(ENGAGE));
    }

    @Override
    public TurnButton getTurn() {
        return TurnButton.valueOf(getIntValue(TURN));
    }

    @Override
    public OnOffButton getA_B() {
        return OnOffButton.valueOf(getIntValue(A_B));
    }

    @Override
    public OnOffButton getImplement() {
        return OnOffButton.valueOf(getIntValue(IMPLEMENT));
    }

    @Override
    public OnOffButton getPTO() {
        return OnOffButton.valueOf(getIntValue(PTO));
    }

    @Override
    public AUXButton getAUX() {
            // The AUX field holds 0 to 6, and any other value gives null.
            return AUXButton.valueOf(getIntValue(AUX));
    }

    @Override
    public OnOffButton getChangeMapView() {
        return OnOffButton.valueOf(getIntValue(CHANGE_VIEW));
    }
}
