/*
 * Walks the language picker under Robolectric. It waits for the language list to get its adapter,
 * clicks the second row and Continue, and then checks the stored locale and the chosen flag in the
 * settings. It also checks that the next started activity is the sign-in screen and that the
 * picker is finishing. Unlike the other screen tests, it does not call AppProcess.start first.
 */
package com.lanvilin.task_manager.language

import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.task_manager.authorization.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 4: pick a language in the list, Continue -> the language is stored and AuthActivity starts. */
@RunWith(RobolectricTestRunner::class)
class SelectLanguageToAuthTest {

    @Test
    fun pickedLanguageIsStoredAndSignInFollows() {
        val activity = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        // The list is built on an Rx io thread and handed to the main thread.
        val list = activity.findViewById<RecyclerView>(R.id.rv_languages)
        // Up to 100 rounds of a 20 ms sleep plus a main-looper drain give the io thread about two
        // seconds to post the adapter; if the adapter never arrives, the holder lookup below fails
        // the test.
        repeat(100) { if (list.adapter == null) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // The 4000-pixel height gives the layout pass room to bind a holder for row 1.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Entry 1 of the values array is taken as the value stored for row 1, so the list order
        // and the array order have to match.
        val german = activity.resources.getStringArray(R.array.language_list_vales)[1]

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<android.view.View>(R.id.btn_continue).performClick()

        assertEquals(german, lanviLinSettings.getAppLocalization())
        assertTrue(lanviLinSettings.isLanguageChosen())
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @After
    fun stop() = stopKoin()
}
