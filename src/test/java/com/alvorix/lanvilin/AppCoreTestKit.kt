package com.alvorix.lanvilin

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.alvorix.lanvilin.auth.OAuthHelper
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.stubs.server.SyncServerStub
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/** What the app core's job tests share: the server stand-in, a signed-in user, workers run as WorkManager runs them. */
object AppCoreTestKit {

    /** The server stand-in on a free port, the app pointed at it (debug endpoint) and signed in there. */
    fun signedIn(login: String = "farmer@example.org"): SyncServerStub {
        val server = SyncServerStub.start()
        lanviLinSettings.setPref(lanviLinSettings.SYNC_DEV_ENDPOINT, server.url())
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(AppProcess.app).authorize(login, "harvest2024")
        return server
    }

    /**
     * On a device the external storage stays where the app's folder constants (ExternalDataManager, set once per
     * process) point; Robolectric gives each test a fresh one, so point this test's at theirs.
     */
    fun keepExternalStorage() {
        var dir = File(ExternalDataManager.EXTERNAL_STORAGE)
        while (dir.name != "Android") dir = dir.parentFile
        ShadowEnvironment.setExternalStorageDirectory(dir.parentFile.toPath())
        ExternalDataManager.createFolders()
    }

    /** Runs a worker the way WorkManager does: made by the configured factory, then started. */
    fun runWorker(name: String, input: Data = Data.EMPTY): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance(AppProcess.app)
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                Executors.newSingleThreadExecutor(), wm.workTaskExecutor, wm.configuration.workerFactory,
                WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
                WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        val worker = WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(AppProcess.app, name, params)!!
        return worker.startWork().get()
    }

    /** Another device of the same user sends document changes to the server stand-in (plain HTTP, as its client does). */
    fun otherDeviceChanges(server: SyncServerStub, vararg changes: JSONObject, login: String = "farmer@example.org") {
        val token = post(server.url() + "/oauth/token", "application/x-www-form-urlencoded",
                "grant_type=password&username=$login&password=harvest2024", null)
        val access = JSONObject(token).getString("access_token")
        post(server.url() + "/RESTService/document/apply-changes", "application/json", JSONArray(changes.toList()).toString(), access)
    }

    private fun post(url: String, type: String, body: String, token: String?): String {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", type)
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        c.outputStream.use { it.write(body.toByteArray()) }
        check(c.responseCode == 200) { "$url: ${c.responseCode}" }
        return c.inputStream.bufferedReader().readText()
    }
}
