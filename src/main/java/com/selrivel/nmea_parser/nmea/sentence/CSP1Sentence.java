/*
 * Declares getters only, each returning a button state type from the control switch panel model,
 * so this interface reads CSP1 data without building it.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.AUXButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;

/**
 * Fields of the CSP1 sentence; CSP1Parser gives their layout.
 */
public interface CSP1Sentence extends Sentence {

    ShiftButton getShift();
    SwitchButton getSwitch();
    /**
     * Engage, A_B, implement, PTO and change map view share the OnOffButton type.
     */
    OnOffButton getEngage();
    TurnButton getTurn();
    OnOffButton getA_B();
    OnOffButton getImplement();
    OnOffButton getPTO();
    AUXButton getAUX();
    OnOffButton getChangeMapView();
}
