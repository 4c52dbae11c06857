package com.lanvilin.task_manager.tasks.task_edit

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.enums.ExportReportType
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.helper.FileHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.nio.file.Paths

/** Job 45: exporting a synced task as PDF has the server build the report, which is downloaded into the reports folder. */
@RunWith(RobolectricTestRunner::class)
class TaskReportTest {
    private lateinit var server: SyncServerStub

    @Before
    fun startServer() {
        server = SyncServerStub.start()
    }

    @Test
    fun pdfReportIsDownloaded() {
        val app = AppProcess.start()
        // One external storage for the whole run, as on a device: the app keeps REPORT_DIR from its first use
        // (a static), Robolectric would give each test class another folder.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileHelper.REPORT_DIR.substringBefore("/Android/data/")))
        lanviLinSettings.setPref("SYNC_DEV_ENDPOINT", server.url() + "/RESTService")
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize("farmer@example.org", "harvest2024")
        TmData.account(app)
        val taskId = TmData.task(app, "Fertilising", TaskStatus.OPEN.ordinal)
        DocumentSender().sendDocuments(app)
        File(FileHelper.REPORT_DIR).deleteRecursively()

        val intent = Intent(app, TaskEditActivityN::class.java).putExtra(TaskEditActivityN.TASK_ID, taskId)
        val activity = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        AppProcess.waitFor(2000) { false }
        // What the export list's PDF entry hands to the screen.
        activity.onTypesSelect(FloatingMenuData("PDF", 0, 0, R.drawable.ic_download_dark).apply { tag = ExportReportType.PDF })

        val reports = { File(FileHelper.REPORT_DIR).listFiles().orEmpty().toList() }
        assertTrue(AppProcess.waitFor(20_000) { reports().isNotEmpty() })
        assertTrue(reports().single().readText().contains("Fertilising"))
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }
}
