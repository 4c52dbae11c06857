/*
 * Adds a NewLightBar at wrap-content size to a plain activity and records its laid-out width. It
 * then sets longer text and checks that the width grew, which needs the text change to trigger a
 * new layout pass.
 */
package com.lanvilin.gps_guidance.ui.map

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The old light bar, laid out at its content's width, is laid out again when its text grows. */
@RunWith(RobolectricTestRunner::class)
class NewLightBarTest {

    @Test
    fun longerTextWidensTheBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // dir and text are set before the bar is attached, so the first measured width is for the
        // short text "1 cm".
        val bar = NewLightBar(activity).apply { dir = NewLightBar.DIR_LEFT; text = "1 cm" }
        activity.setContentView(FrameLayout(activity).apply {
            addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        ShadowLooper.idleMainLooper()
        val before = bar.width

        bar.text = "1234.5 cm"
        ShadowLooper.idleMainLooper()

        // "1234.5 cm" has more characters than "1 cm", so the width must grow. If it does not, the
        // message prints both widths.
        assertTrue("${bar.width} after $before", bar.width > before)
    }

    @After
    fun stop() = stopKoin()
}
