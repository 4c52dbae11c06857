package com.alvorix.lanvilin.core.converter;

/**
 * The unit systems. The ordinal is the stored metric system id (MetricConverter.METRIC_SYSTEM_*)
 * and indexes the unit name arrays of ConverterUnit, so the order matters.
 */
public enum MetricSystem {
    EUROPEAN,   // 0
    ENGLISH,    // 1
    USA         // 2
}
