package com.lanvilin.gps_guidance.utils.average_value;

/**
 * Running average of the numbers added since the last reset.
 */
public interface AverageNumber<T extends Number> {

    void addNumber(Number number);

    T getAverageNumber();

    void reset();
}
