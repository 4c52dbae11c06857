/*
 * Maps each kind of measured quantity to its unit-label string resources, one entry per metric
 * system; Converter.getUnit reads the label through getUnitsName for its MetricSystem.
 */
package com.alvorix.lanvilin.core.converter;

import com.alvorix.lanvilin.R;

public enum ConverterUnit {

    LENGTH(new int[]{R.string.common_distance_metric_km, R.string.common_distance_imperial_miles,
            R.string.common_distance_imperial_ft}),
    AREA(new int[]{R.string.common_area_metric, R.string.common_area_imperial,
            R.string.common_area_imperial}),
    VOLUME(new int[]{R.string.common_n_a, R.string.common_n_a, R.string.common_n_a}),
    WEIGHT(new int[]{R.string.common_n_a, R.string.common_n_a, R.string.common_n_a}),
    TIME(new int[]{R.string.common_time_min, R.string.common_time_min, R.string.common_time_min}),
    SPEED(new int[]{R.string.common_speed_metric, R.string.common_speed_imperial,
            R.string.common_speed_imperial}),
    SHORT_LENGTH(new int[]{R.string.common_distance_metric_meter, R.string.common_distance_imperial_ft,
            R.string.common_distance_imperial_ft}),
    VERY_SHORT_LENGTH(new int[]{R.string.common_distance_metric_cm, R.string.common_symbol_inch,
            R.string.common_symbol_inch}),
    AREA_SHORT(new int[]{R.string.ar, R.string.common_n_a, R.string.common_n_a}),
    DEFAULT(new int[]{R.string.empty, R.string.empty, R.string.empty});

    /**
     * Indexed by MetricSystem ordinal, so each array must list its labels in MetricSystem
     * declaration order.
     */
    private int[] unitsName;

    ConverterUnit(int[] unitsName) {
        this.unitsName = unitsName;
    }

    /**
     * get converter units name
     *
     * @param metricSystemId id of metric system
     * @return unit name
     */
    public int getUnitsName(MetricSystem metricSystemId) {
        // A MetricSystem whose ordinal is 3 or more throws ArrayIndexOutOfBoundsException, since
        // every array holds three entries.
        return unitsName[metricSystemId.ordinal()];
    }

}
