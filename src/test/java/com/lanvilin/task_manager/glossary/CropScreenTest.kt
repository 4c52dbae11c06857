/*
 * Drives the crop screen under Robolectric with a signed-in main process. It types a crop name,
 * clicks the toolbar's save item, then polls the database until a crop of that name has an id and
 * the activity is finishing. Koin is stopped after each test, so the next start begins with a
 * fresh container.
 */
package com.lanvilin.task_manager.glossary

import com.lanvilin.task_manager.AppProcess
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.lanvilin.task_manager.crop.CropActivity
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 59: a crop named on the crop screen and saved from the toolbar is stored. */
@RunWith(RobolectricTestRunner::class)
class CropScreenTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun newCropIsSaved() {
        val activity = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        // The condition never holds, so the call only gives the loading started by setup time to
        // finish before the name is typed.
        AppProcess.waitFor(2_000) { false }

        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.et_crop_detail_crop_name).setText("Winter wheat")
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))

        // The wait ends once the lookup returns anything other than -1, which the test treats as
        // "not stored".
        assertTrue(AppProcess.waitFor { CropDBHelper.getCropIDByName(activity.contentResolver, "Winter wheat") != -1 })
        assertTrue(AppProcess.waitFor { activity.isFinishing })
    }
}
