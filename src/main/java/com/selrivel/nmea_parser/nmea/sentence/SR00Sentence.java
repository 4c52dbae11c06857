package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Steer-ready tractor status: the CAN status bits (see CanStatus) and the steer-ready error code (see SteerReadyError).
 */
public interface SR00Sentence extends Sentence {

    int getCanStatus();

    int getCanErrorState();
}
