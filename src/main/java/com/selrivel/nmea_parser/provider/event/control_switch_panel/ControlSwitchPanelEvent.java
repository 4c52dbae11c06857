/*
 * Records the state of eight control switch panel buttons, of four button types, together with the
 * event source. Each value is set once into a final field by the constructor and read back through
 * a matching getter, and toString prints all eight.
 */
package com.selrivel.nmea_parser.provider.event.control_switch_panel;

import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

/**
 * Serializable is already implied by EventObject, which ProviderEvent extends.
 */
public class ControlSwitchPanelEvent extends ProviderEvent implements Serializable {

    private final ShiftButton shift;

    /**
     * Trailing underscore because switch is a reserved word in Java; the getter keeps the suffix,
     * while toString labels the field plain switch.
     */
    private final SwitchButton switch_;

    /**
     * engage, a_b, implement, pto and changeMapView all share the OnOffButton type, so their
     * constructor arguments can be swapped without a compile error.
     */
    private final OnOffButton engage;

    private final TurnButton turn;

    private final OnOffButton a_b;

    private final OnOffButton implement;

    private final OnOffButton pto;

    private final OnOffButton changeMapView;

    /**
     * Creates a new instance of ControlSwitchPanelEvent.
     *
     * @param source the source of the event
     */
    public ControlSwitchPanelEvent(Object source, ShiftButton shift, SwitchButton switch_, OnOffButton engage, TurnButton turn, OnOffButton a_b, OnOffButton implement, OnOffButton pto, OnOffButton changeMapView) {
        // Only the source is checked for null, by EventObject; the button values are stored as
        // passed, so any getter may return null.
        super(source);
        this.shift = shift;
        this.switch_ = switch_;
        this.engage = engage;
        this.turn = turn;
        this.a_b = a_b;
        this.implement = implement;
        this.pto = pto;
        this.changeMapView = changeMapView;
    }

    public ShiftButton getShift() {
        return shift;
    }

    public SwitchButton getSwitch_() {
        return switch_;
    }

    public OnOffButton getEngage() {
        return engage;
    }

    public TurnButton getTurn() {
        return turn;
    }

    public OnOffButton getA_b() {
        return a_b;
    }

    public OnOffButton getImplement() {
        return implement;
    }

    public OnOffButton getPto() {
        return pto;
    }

    public OnOffButton getChangeMapView() {
        return changeMapView;
    }

    @Override
    public String toString() {
        return "ControlSwitchPanelEvent{" +
                "shift=" + shift +
                ", switch=" + switch_ +
                ", engage=" + engage +
                ", turn=" + turn +
                ", a_b=" + a_b +
                ", implement=" + implement +
                ", pto=" + pto +
                ", changeMapView=" + changeMapView +
                '}';
    }
}
