/*
 * Drives the measuring-type popup under Robolectric. openMenu builds an activity, anchors the menu
 * to a FrameLayout, shows it, runs the main looper, and collects every view tagged with a
 * QuickActionItem. Each test clicks one item by its id. It then checks the isAuto flags that the
 * menu's callback appended to the shared choices list.
 */
package com.alvorix.lanvilin.menu

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.popupviews.QuickActionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.koin.core.context.stopKoin

/** Job 40: the measuring-type menu offers GPS and manual measuring and reports the choice. */
@RunWith(RobolectricTestRunner::class)
class MeasuringTypeMenuTest {

    /**
     * Walks the view tree depth first and keeps each view whose tag is a QuickActionItem. Within a
     * group, the children's matches come before the group itself, so leaves appear in child-index
     * order.
     */
    private fun tagged(root: View): List<View> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { tagged(root.getChildAt(it)) } +
            listOfNotNull(root.takeIf { it.tag is QuickActionItem })
        else listOfNotNull(root.takeIf { it.tag is QuickActionItem })

    private fun openMenu(choices: MutableList<Boolean>): Pair<MeasuringTypeMenu, List<View>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val anchor = FrameLayout(activity)
        activity.setContentView(anchor)
        val menu = MeasuringTypeMenu(anchor) { isAuto -> choices.add(isAuto) }
        menu.show(100, 100)
        // Runs the main-thread work that show() leaves pending, so the popup's content exists
        // before its views are searched.
        ShadowLooper.idleMainLooper()
        return menu to tagged(menu.contentView)
    }

    @Test
    fun gpsItemReportsAutomaticMeasuringAndCloses() {
        val choices = mutableListOf<Boolean>()
        val (menu, items) = openMenu(choices)
        // Exactly two items are expected, ids 0 then 1, in that tree order.
        assertEquals(listOf(0, 1), items.map { (it.tag as QuickActionItem).id })
        assertTrue(menu.isShowing)

        items.first { (it.tag as QuickActionItem).id == 0 }.performClick()

        assertEquals(listOf(true), choices)
        assertFalse(menu.isShowing)
    }

    @Test
    fun manualItemReportsManualMeasuring() {
        val choices = mutableListOf<Boolean>()
        val (_, items) = openMenu(choices)
        items.first { (it.tag as QuickActionItem).id == 1 }.performClick()
        assertEquals(listOf(false), choices)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
