/*
 * Checks that TrackSyncWorker, once scheduled, offers a track that has no server uri to
 * DocumentSync. The app starts as the main process before each test. The test inserts a track,
 * records the queue size and schedules the worker. networkUp then reports a validated Wi-Fi
 * network to the connectivity callbacks WorkManager registered. Finally the test polls the unique
 * work "TrackSyncWorker:one-time" until it succeeds and expects exactly one more queued change,
 * carrying the track's name.
 */
package com.lanvilin.task_manager.tasks

import com.lanvilin.task_manager.AppProcess
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.lanvilin.task_manager.tasks.sync.TrackSyncWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Job 68: the track sync worker, scheduled as the splash does, queues every track without a server uri for upload. */
@RunWith(RobolectricTestRunner::class)
class TrackSyncWorkerTest {

    @Before
    fun start() {
        AppProcess.start(mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    /** The system reports the phone's network as up to the callbacks WorkManager registered. */
    private fun networkUp() {
        // Pauses first, so WorkManager has registered its callbacks before they are invoked below.
        AppProcess.waitFor(500) { false }
        val cm = AppProcess.app.getSystemService(ConnectivityManager::class.java)
        // Uses the active network if there is one, otherwise a new shadow network with id 1.
        val network = cm.activeNetwork ?: ShadowNetwork.newInstance(1)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Wi-Fi transport with INTERNET and VALIDATED describes a working connection.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(network, caps)
        // Both callbacks go to every registered listener, since a listener may react to either.
        shadowOf(cm).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, caps)
        }
    }

    @Test
    fun tracksWithoutUriAreOffered() {
        val cr = AppProcess.app.contentResolver
        DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply { name = "Spring pass" })
        // The size is taken before scheduling, because the queue is app-wide and may already hold
        // changes.
        val queued = DocumentSync.changesQueue.size

        TrackSyncWorker.scheduleWorker()

        val work = WorkManager.getInstance(AppProcess.app)
        networkUp()
        assertTrue(AppProcess.waitFor {
            // With singleOrNull, the check passes only while exactly one work item exists under
            // that unique name and it has succeeded.
            work.getWorkInfosForUniqueWork("TrackSyncWorker:one-time").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED
        })
        // Exactly one new change is expected: the inserted track, which has no uri.
        assertEquals(queued + 1, DocumentSync.changesQueue.size)
        // last() is the newest change, and its document must carry the track name.
        assertTrue(DocumentSync.changesQueue.last().document.toString().contains("Spring pass"))
    }
}
