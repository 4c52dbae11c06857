/*
 * Tests the profile screen and the avatar upload worker. Three tests start the app with a test
 * account, rename the user through the profile's Save item and read the user back from the
 * database. They check a plain rename, that a stored city survives the save, and that an empty
 * name leaves the stored name in place. Another test confirms the birthday picker east of UTC and
 * expects the stored day. The first test also builds UploadAvatarWorker from WorkManager's own
 * configuration and runs doWork on a separate thread, with Firebase storage rooted in a temporary
 * folder.
 */
package com.lanvilin.task_manager.profile

import com.lanvilin.task_manager.AppProcess
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.task_manager.profile.screen.ProfileFragment
import com.lanvilin.task_manager.profile.worker.UploadAvatarWorker
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Job 9: the profile saves an edited name; the avatar upload worker stores the photo and puts its URL on the user. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndAvatarTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; the storage root
     * property points at it.
     */
    @get:Rule
    val storage = TemporaryFolder()

    @Test
    fun editedNameIsSavedAndAvatarUrlStored() {
        // This is set before AppProcess.start, and the stored avatar is later looked for under
        // this root.
        System.setProperty("firebase.storage.root", storage.root.path)
        val app = AppProcess.start()
        TmData.account(app)

        renameAndSave()
        val saved = UserDBHelper.getCurrentUser(app.contentResolver)
        // The typed full name is expected back split at the space into a first and a last name.
        assertEquals("Anna" to "Fielding", saved.firstName to saved.lastName)

        // The worker as WorkManager runs it (its scheduler does not run work in Robolectric's process).
        val photo = storage.newFile("avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val wm = WorkManagerImpl.getInstance(app)
        // The input key must be the one the worker reads; run attempt 1 and generation 0 are
        // fixed, and the executors, factory and updaters come from the app's WorkManager instance.
        val params = WorkerParameters(UUID.randomUUID(), Data.Builder().putString("UploadAvatarWorker.PHOTO_PATH_KEY", photo.path).build(),
            emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, wm.configuration.executor, wm.workTaskExecutor,
            wm.configuration.workerFactory, WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // The configured factory is tried first, with a reflective fallback on the class name; a
        // null here fails the test at once.
        val worker = wm.configuration.workerFactory.createWorkerWithDefaultFallback(app, UploadAvatarWorker::class.java.name, params)!!
        // doWork runs on its own thread, so the test thread stays free to poll the future.
        val result: Future<ListenableWorker.Result> = Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { (worker as UploadAvatarWorker).doWork() }
        assertTrue(AppProcess.waitFor(10_000) { result.isDone })
        assertEquals(ListenableWorker.Result.success(), result.get())

        val user = UserDBHelper.getCurrentUser(app.contentResolver)
        // The worker is expected to write the photo to clientAttachments/<login>/avatar.png under
        // the storage root.
        val stored = File(storage.root, "clientAttachments/${user.login}/avatar.png")
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), stored.readBytes())
        // Only the presence of a URL is checked; the failure message prints whatever value was
        // stored.
        assertTrue(user.photoPath, user.photoPath.isNotEmpty())
    }

    /** The profile screen as the user renames "Ann Field" to [newName] ("Anna Fielding") and taps Save. */
    private fun renameAndSave(newName: String = "Anna Fielding") {
        // The activity is built fresh on each call, so it shows whatever the database holds at
        // that moment.
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.et_profile_name)
        // The test waits until the stored name is shown, so the typed name replaces loaded text
        // rather than racing the load.
        assertTrue(AppProcess.waitFor { name.text.toString() == "Ann Field" })
        name.setText(newName)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        // Save goes straight to the fragment's handler through a Robolectric menu item that
        // carries only the save id.
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.menu_save))
    }

    @After
    fun stop() {
        System.clearProperty("firebase.storage.root")
        stopKoin()
    }

    /** Job 9: east of UTC, the birthday picker opens on the stored day, so confirming it keeps that day. */
    @Test
    fun confirmedBirthdayPickerKeepsTheDayEastOfUtc() {
        val zone = TimeZone.getDefault()
        // Berlin is ahead of UTC, so local midnight on 17 May 1990 (UTC+2) is 22:00 on 16 May in
        // UTC; a picker that works in UTC could open on the 16th.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val app = AppProcess.start()
            TmData.account(app)
            val user = UserDBHelper.getCurrentUser(app.contentResolver)
            // clear() zeroes the time fields first, so the stored birthday is local midnight of
            // that date.
            user.setBirthdayTime(Calendar.getInstance().apply { clear(); set(1990, Calendar.MAY, 17) }.timeInMillis)
            UserDBHelper.updateUser(app.contentResolver, user)
            val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
            val birthday = activity.findViewById<EditText>(R.id.et_profile_birthday)
            // The displayed date is expected to begin with the day number, so the wait looks for
            // 17 followed by a space.
            assertTrue(AppProcess.waitFor { birthday.text.toString().startsWith("17 ") })

            birthday.performClick()
            // Idling the main looper runs the picker's fragment transaction, so the dialog exists
            // before it is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
            val picker = fragment.childFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
            picker.requireDialog().findViewById<View>(R.id.confirm_button).performClick()

            // This repeats the check made before the click: confirming without choosing another
            // day must leave day 17.
            assertTrue(birthday.text.toString(), birthday.text.toString().startsWith("17 "))
        } finally {
            // The default zone is shared across the JVM, so it is restored in finally even when an
            // assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun savedNameKeepsTheStoredCity() {
        val app = AppProcess.start()
        TmData.account(app)
        // Address and location are written together; the rename below must not drop the address.
        val user = UserDBHelper.getCurrentUser(app.contentResolver).apply { setAddress("Springfield"); setLocation("50.1,8.6") }
        UserDBHelper.updateUser(app.contentResolver, user)

        renameAndSave()

        val saved = UserDBHelper.getCurrentUser(app.contentResolver)
        assertEquals("Anna" to "Fielding", saved.firstName to saved.lastName)
        assertEquals("Springfield", saved.address)
    }

    @Test
    fun clearedNameIsRefusedAndTheStoredNameKept() {
        val app = AppProcess.start()
        TmData.account(app)

        // An empty name takes the same save path, and the stored first and last names must be
        // unchanged afterwards.
        renameAndSave("")

        val saved = UserDBHelper.getCurrentUser(app.contentResolver)
        assertEquals("Ann" to "Field", saved.firstName to saved.lastName)
    }
}
