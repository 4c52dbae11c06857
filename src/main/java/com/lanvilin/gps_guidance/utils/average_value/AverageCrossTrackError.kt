/*
 * Keeps a running mean of cross-track error values: each added number bumps a counter and a sum
 * that starts as NaN. The average stays NaN until a value arrives and again after reset.
 */
package com.lanvilin.gps_guidance.utils.average_value

class AverageCrossTrackError : AverageNumber<Double> {

    private var counter: Int = 0
    private var sum: Double = java.lang.Double.NaN

    override fun addNumber(number: Number) {
        addNumber(number.toDouble())
    }

    fun addNumber(number: Double) {
        counter++
        if (sum.isNaN()) {
            sum = number
        } else {
            sum += number
        }
    }

    override fun getAverageNumber(): Double {
        return (if (counter > 0 && !sum.isNaN()) sum / counter else java.lang.Double.NaN)
    }

    override fun reset() {
        counter = 0
        sum = java.lang.Double.NaN
    }
}
