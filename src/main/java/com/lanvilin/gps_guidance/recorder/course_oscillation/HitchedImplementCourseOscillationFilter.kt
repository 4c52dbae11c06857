/*
 * Decides whether the course is changing enough by tracking how far each new bearing differs from
 * the one before it. addBearing normalizes the bearing, stores its deviation in a list capped at
 * BUFFER_SIZE entries, and recomputes one figure from the newest entry and the list's sum.
 * isSufficientOscillation then compares that figure with a fixed threshold. reset clears all three
 * fields, so the next bearing again starts from a deviation of zero.
 */
package com.lanvilin.gps_guidance.recorder.course_oscillation

import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.maps.Utils

/**
 * Keeps a ring buffer of bearing deviations. Use the latest (newest) bearing deviation in buffer as condition
 */
class HitchedImplementCourseOscillationFilter : CourseOscillationFilter {

    private var previousBearing = Float.NaN;
    private val bearingDeviationBuffer = mutableListOf<Float>()

    private var averageBearingDeviation: Float = Float.NaN

    override fun addBearing(bearing: Float) {
        val bearingNormalized =
            GeometryUtils.normalizeAngle360(bearing.toDouble()).toFloat()

        // The deviation must be taken before previousBearing is overwritten, or each bearing would
        // be compared with itself.
        val bearingDeviation = calculateBearingDeviation(bearingNormalized)
        previousBearing = bearingNormalized

        // Dropping the oldest entry first keeps the list at no more than BUFFER_SIZE (20) entries.
        if(bearingDeviationBuffer.size == BUFFER_SIZE) bearingDeviationBuffer.removeAt(0)

        bearingDeviationBuffer.add(bearingDeviation)

        calculateAverageBearingDeviation()
    }

    private fun calculateBearingDeviation(newBearing: Float): Float {
        // The first bearing after construction or reset has nothing to compare with, so it
        // contributes 0.
        return if (previousBearing.isNaN()) 0.0f else Utils.angleDelta(newBearing, previousBearing).toFloat()
    }

    private fun calculateAverageBearingDeviation() {
        // With one entry the value is that entry; otherwise angleDelta compares the newest
        // deviation with the list's sum divided by size minus one.
        averageBearingDeviation = if (bearingDeviationBuffer.isEmpty()) Float.NaN
        else if (bearingDeviationBuffer.size == 1) bearingDeviationBuffer[0]
        else Utils.angleDelta(
            bearingDeviationBuffer.last(),
            (bearingDeviationBuffer.sum() / (bearingDeviationBuffer.size - 1))
        ).toFloat()
    }

    /**
     * NaN, which occurs only while the list is empty, counts as sufficient. Otherwise the value
     * must lie strictly outside ±5, so 6 or -6 passes and 5 does not. Right after the first
     * bearing the value is 0, so the result is false.
     */
    override fun isSufficientOscillation(): Boolean = averageBearingDeviation.isNaN()
            || averageBearingDeviation > MIN_SUFFICIENT_OSCILLATION
            || averageBearingDeviation < -MIN_SUFFICIENT_OSCILLATION

    override fun reset() {
        bearingDeviationBuffer.clear()
        averageBearingDeviation = Float.NaN
        previousBearing = Float.NaN
    }

    private companion object{
        @Deprecated("value obtained through experiments(Sample field, Polish, 47 ha)")
        const val MIN_SUFFICIENT_OSCILLATION = 5.0f
        @Deprecated("value obtained through experiments(Sample field, Polish, 47 ha)")
        const val BUFFER_SIZE = 20
    }
}
