/*
 * Collects double samples and lazily computes their mean and mean absolute deviation. Each result
 * is cached until the next put clears both, and every method holds the instance lock, so a cached
 * value always matches the current samples.
 */
package com.lanvilin.gps_guidance.utils;

import java.util.LinkedList;
import java.util.List;

public class DistributionCalculator {

    private List<Double> values = new LinkedList<>();

    private Double mean;
    private Double deviation;

    public synchronized void put(double value) {
        values.add(value);
        mean = null;
        deviation = null;
    }

    public synchronized double getMean() {
        if (mean == null) {
            double summ = 0.0;
            for (double value : values)
                summ += value;
            // With no samples this is 0.0 / 0, which gives NaN, and the NaN is cached.
            mean = summ / values.size();
        }

        return mean;
    }

    public synchronized double getDeviation() {
        if (deviation == null) {
            if (mean == null)
                getMean();

            double summ = 0.0;
            for (double value : values)
                summ += Math.abs(value - mean);
            // Average distance from the mean: samples 1 and 5 give mean 3, so the result is (2 +
            // 2) / 2 = 2.
            deviation = Math.abs(summ / values.size());
        }

        return deviation;
    }

}
