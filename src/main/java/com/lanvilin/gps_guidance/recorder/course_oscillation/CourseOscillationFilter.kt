/*
 * Contract for feeding bearings, asking whether the course changes enough, and clearing state.
 */
package com.lanvilin.gps_guidance.recorder.course_oscillation

interface CourseOscillationFilter {
    fun addBearing(bearing: Float)
    fun isSufficientOscillation(): Boolean
    fun reset()
}
