package com.selrivel.nmea_parser.provider.event.tf;

/**
 * Gear of a TAFE vehicle. TF03 carries the gear as the ordinal of these constants, so their order
 * is the wire code: 0 neutral, 1 forward, 2 reverse.
 */
public enum VehicleGear {
    N,
    F,
    R
}
