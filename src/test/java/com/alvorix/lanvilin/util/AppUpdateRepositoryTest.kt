/*
 * Checks how AppUpdateRepository reads version documents from one Firestore collection and reports
 * through AppUpdateListener. Two tests write documents, call checkAppUpdate with a Recorder, and
 * idle the main looper so the callbacks land before the assertions. A third starts the app and
 * opens RecordTrackActivity, then waits until its update dialog shows the new version name.
 * Documents use the fixed ids old, new and beta, which tearDown deletes so each test starts from
 * an empty collection.
 */
package com.alvorix.lanvilin.util

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.AppProcess
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/**
 * Job 32 (app update): the version records in Firestore decide the update and beta prompts.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateRepositoryTest {

    private val firestore = FirebaseFirestore.getInstance()
    private val collection = firestore.collection(AppUpdateRepository.APK_NAVIGATION_APP)

    /**
     * Keeps only the last update offered and every beta callback in call order; APK load results
     * are ignored.
     */
    private class Recorder : AppUpdateListener {
        var update: AppUpdateEntity? = null
        val betas = mutableListOf<Pair<Boolean, Int>>()
        override fun onAppUpdateAvailable(appUpdateEntity: AppUpdateEntity) {
            update = appUpdateEntity
        }

        override fun onAppBeta(appBeta: Boolean, versionCode: Int) {
            betas += appBeta to versionCode
        }

        override fun onApkAppUpdateLoad(apkAppUpdate: com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity?) {}
    }

    @After
    fun tearDown() {
        listOf("old", "new", "beta").forEach { collection.document(it).delete() }
    }

    private fun check(): Recorder {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val recorder = Recorder()
        AppUpdateRepository(firestore, context).checkAppUpdate(recorder)
        // Firestore delivers its task callbacks on the main thread, so idling the looper lets them
        // reach the recorder before check returns.
        shadowOf(Looper.getMainLooper()).idle()
        return recorder
    }

    /** A newer release: the guidance screen's version check (AppVersionCheckViewModel) opens the update dialog. */
    @Test
    fun newerReleaseOpensTheUpdateDialogOnTheGuidanceScreen() {
        collection.document("new").set(mapOf("versionName" to "99.0", "versionCode" to 990000L,
                "releaseNotes" to "faster", "rolloutStatus" to "RELEASE"))
        AppProcess.start()
        AppProcess.recorders()

        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()

        // Null until the dialog fragment is added and has created its dialog, which is why the
        // test polls it with waitFor.
        fun dialog() = screen.supportFragmentManager.fragments.filterIsInstance<AppUpdateVersionDialog>().firstOrNull()?.dialog
        assertTrue(AppProcess.waitFor { dialog() != null })
        assertTrue(dialog()!!.findViewById<TextView>(R.id.tv_versions).text.contains("99.0"))
    }

    @Test
    fun releaseNotNewerThanTheInstalledBuildIsNotOffered() {
        collection.document("old").set(mapOf("versionName" to "0.0", "versionCode" to -1L,
                "rolloutStatus" to "RELEASE"))

        val recorder = check()

        assertNull(recorder.update)
        // With versionCode -1 the record is not offered, yet exactly one beta callback still
        // arrives, with false and code 0.
        assertEquals(listOf(false to 0), recorder.betas)
    }

    /** Two newer releases: the highest one is offered, not the first in query order. */
    @Test
    fun highestOfSeveralNewerReleasesIsOffered() {
        collection.document("old").set(mapOf("versionName" to "98.0", "versionCode" to 980000L,
                "rolloutStatus" to "RELEASE"))
        // The lower version is written first, so offering the first document would give 98.0
        // instead of 99.0.
        collection.document("new").set(mapOf("versionName" to "99.0", "versionCode" to 990000L,
                "rolloutStatus" to "RELEASE"))

        assertEquals("99.0", check().update?.versionName)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
