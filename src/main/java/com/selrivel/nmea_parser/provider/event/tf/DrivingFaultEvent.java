package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable snapshot of the four fault codes that DrivingFaultProvider reads from a TF01 sentence.
 * Every field is final and set only in the constructor.
 */
public class DrivingFaultEvent extends ProviderEvent {

    // DCS Fault
    private final int DCSFault;

    // SCS Fault
    private final int SCSFault;

    // HCS Fault
    private final int HCSFault;

    // Tractor Mechanical Fault
    private final int tractorMechanicalFault;

    /**
     * Constructs a prototypical Event.
     *
     * @param source         The object on which the Event initially occurred.
     * @param DCSFault       DCS Fault
     * @param SCSFault       SCS Fault
     * @param HCSFault       HCS Fault
     * @param tractorMechanicalFault     Tractor Mechanical Fault
     * @throws IllegalArgumentException if source is null.
     */
    public DrivingFaultEvent(Object source, int DCSFault, int SCSFault, int HCSFault, int tractorMechanicalFault) {
        // Codes are stored exactly as given, with no range check, so consumers must interpret the
        // raw values themselves.
        super(source);
        this.DCSFault = DCSFault;
        this.SCSFault = SCSFault;
        this.HCSFault = HCSFault;
        this.tractorMechanicalFault = tractorMechanicalFault;
    }

    public int getDCSFault() {
        return DCSFault;
    }

    public int getSCSFault() {
        return SCSFault;
    }

    public int getHCSFault() {
        return HCSFault;
    }

    public int getTractorMechanicalFault() {
        return tractorMechanicalFault;
    }

    @Override
    public String toString() {
        // The label drops the "Event" suffix of the class name.
        return "DrivingFault{" +
                "DCSFault=" + DCSFault +
                ", SCSFault=" + SCSFault +
                ", HCSFault=" + HCSFault +
                ", tractorMechanicalFault=" + tractorMechanicalFault +
                '}';
    }
}
