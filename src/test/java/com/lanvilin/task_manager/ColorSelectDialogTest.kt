/*
 * Opens the colour dialog on a themed activity, checks that its grid has one cell per palette
 * entry, taps the third cell and expects that swatch's colour back once.
 */
package com.lanvilin.task_manager

import android.graphics.Color
import android.widget.GridView
import androidx.fragment.app.FragmentActivity
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.dialogs.colors.ColorSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.koin.core.context.stopKoin

/** Job 69 (record-keeping leftovers): the crop colour palette dialog hands back the tapped swatch. */
@RunWith(RobolectricTestRunner::class)
class ColorSelectDialogTest {

    @Test
    fun tappedSwatchIsTheChosenColour() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup, because the activity's views are built during setup.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val chosen = mutableListOf<Int>()

        val dialog = ColorSelectDialog(activity) { chosen += it }.show()
        // Runs the posted work from show(), so the grid exists before the lookup.
        ShadowLooper.idleMainLooper()
        val grid = dialog.findViewById<GridView>(R.id.gv_color_selector)!!
        val palette = activity.resources.getStringArray(R.array.tm_palette)
        assertEquals(palette.size, grid.adapter.count)

        grid.performItemClick(null, 2, grid.adapter.getItemId(2))

        // Only one colour is expected, so a second callback call would fail the test.
        assertEquals(listOf(Color.parseColor(palette[2])), chosen)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
