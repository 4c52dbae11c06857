package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable pair of implement height and PTO status, read from a TF04 sentence by
 * ImplementParamsProvider.
 */
public class ImplementParamsEvent extends ProviderEvent {

    // Implement Height
    private final int implementHeight;

    // PTO Status
    private final int ptoStatus;

    /**
     * Constructs a prototypical Event.
     *
     * @param source         The object on which the Event initially occurred.
     * @param implementHeight   Implement Height
     * @param ptoStatus         PTO Status
     * @throws IllegalArgumentException if source is null.
     */
    public ImplementParamsEvent(Object source, int implementHeight, int ptoStatus) {
        // Both values are stored unchanged, with no unit conversion or range check here.
        super(source);
        this.implementHeight = implementHeight;
        this.ptoStatus = ptoStatus;
    }

    public int getImplementHeight() {
        return implementHeight;
    }

    public int getPtoStatus() {
        return ptoStatus;
    }

    @Override
    public String toString() {
        return "ImplementParams{" +
                "implementHeight=" + implementHeight +
                ", ptoStatus=" + ptoStatus +

                '}';
    }
}
