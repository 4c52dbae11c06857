/*
 * Checks how SectionBuilder merges the navigation sections, through a subclass that exposes
 * getMargetSections. Neighbouring sections in the same state are joined, their widths summed and
 * the results renumbered from 1. An empty input gives a single section that is manually off, with
 * zero width. Koin is stopped after each test, because the app's Application starts it under
 * Robolectric.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.After
import org.koin.core.context.stopKoin

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SectionBuilderTest {

    /**
     * The subclass only makes getMargetSections callable from the test.
     */
    private class Builder : SectionBuilder() {
        fun merge(sections: List<NavigationSectionControl>) = getMargetSections(sections)
    }

    @Test
    fun neighbouringSectionsWithTheSameStateAreJoinedWithTheirWidthsSummed() {
        // The last argument is the width: 2.0 and 2.0 for the two ON sections, 3.0 for the
        // automatically off one, and 1.5 for the final ON one.
        val merged = Builder().merge(
            listOf(
                NavigationSectionControl(1, SectionState.ON, 1.0, 2.0),
                NavigationSectionControl(2, SectionState.ON, 1.0, 2.0),
                NavigationSectionControl(3, SectionState.OFF_AUTOMATIC, 1.0, 3.0),
                NavigationSectionControl(4, SectionState.ON, 1.0, 1.5),
            )
        )

        // The results are numbered 1 to 3, not by the numbers of the sections they came from.
        assertEquals(listOf(1, 2, 3), merged.map { it.number })
        assertEquals(listOf(SectionState.ON, SectionState.OFF_AUTOMATIC, SectionState.ON), merged.map { it.state })
        // The first two sections join to 2.0 + 2.0 = 4.0; the last ON section stays separate
        // because an off section lies between them.
        assertEquals(listOf(4.0, 3.0, 1.5), merged.map { it.width })
    }

    @Test
    fun noSectionsGiveOneManuallySwitchedOffSectionOfZeroWidth() {
        val merged = Builder().merge(emptyList())

        // An empty list still yields one section, manually off, numbered 1, with both values 0.0.
        assertEquals(listOf(NavigationSectionControl(1, SectionState.OFF_MANUALLY, 0.0, 0.0)), merged)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
