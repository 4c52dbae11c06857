package com.lanvilin.gps_guidance.recorder.course_oscillation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 102 (guidance leftovers): the hitched-implement oscillation filter tells a steady course
 * from a weaving one; with no bearings yet (or after a reset) any course counts.
 */
@RunWith(RobolectricTestRunner::class)
class HitchedImplementCourseOscillationFilterTest {

    @Test
    fun steadyCourseIsNotOscillationWeavingIs() {
        val filter = HitchedImplementCourseOscillationFilter()
        assertTrue(filter.isSufficientOscillation())

        repeat(10) { filter.addBearing(90f) }
        assertFalse(filter.isSufficientOscillation())

        listOf(70f, 110f, 70f, 110f).forEach { filter.addBearing(it) }
        assertTrue(filter.isSufficientOscillation())

        filter.reset()
        assertTrue(filter.isSufficientOscillation())
    }

    /** One course change of 4.6 degrees after a steady course stays below the 5-degree limit, to the right as to the left. */
    @Test
    fun smallCourseChangeIsNotOscillationToEitherSide() {
        val filter = HitchedImplementCourseOscillationFilter()
        listOf(4.6f, -4.6f).forEach { change ->
            filter.reset()
            repeat(10) { filter.addBearing(90f) }
            filter.addBearing(90f + change)
            assertFalse("$change", filter.isSufficientOscillation())
        }
    }

    @After
    fun stop() = stopKoin()
}
