/*
 * Tests attachments made from a point-of-interest editor. setUp starts AppProcess, signs in
 * against a SyncServerStub and grants CAMERA. attachPhotoFromPicker names a new point, taps the
 * attach control, records the saved point's uri in fkUri and answers the picker with a PNG from
 * the cache dir. The tests then read the stored attachment by that uri and open it in the viewer,
 * run DocumentAttachmentSyncWorker against a local storage folder, and look for periodic sync work
 * in WorkManager.
 */
package com.alvorix.lanvilin.fragments.attache

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper
import com.lanvilin.task_manager.poi.PoiEditActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.task_manager.AppProcess.app as context
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AttachmentJobsTest {

    private lateinit var server: SyncServerStub
    /**
     * Set by attachPhotoFromPicker; stored() filters by it, so a test calls that helper first.
     */
    private var fkUri = ""

    @Before
    fun setUp() {
        AppProcess.start()
        server = AppCoreTestKit.signedIn()
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.CAMERA)
        AppCoreTestKit.keepExternalStorage()
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Returns the attachment rows whose FK_URI column equals fkUri, which is the point made in
     * attachPhotoFromPicker.
     */
    private fun stored(): List<DocumentAttachmentEntity> = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(
            context.contentResolver, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, fkUri)

    /** The record's attachment panel in the point-of-interest editor: attaching to a new, named point saves the point first. */
    private fun attachPhotoFromPicker(): Pair<PoiEditActivity, FileAttachmentFragment> {
        val intent = Intent(context, PoiEditActivity::class.java).putExtra("lat", 50.0004).putExtra("lon", 30.0007)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        // Lets pending main-thread work finish before the name field and fragments are looked up.
        ShadowLooper.idleMainLooper()
        activity.findViewById<EditText>(R.id.et_name).setText("Stone by the gate")
        val form = activity.supportFragmentManager.findFragmentByTag("PoiEditFragment")!!
        // The panel is a child of the form fragment, so it is found in that fragment's child
        // manager.
        val fragment = form.childFragmentManager.findFragmentById(R.id.attache_fragment) as FileAttachmentFragment

        fragment.requireView().findViewById<View>(R.id.ll_attach_file).performClick()
        // Read after the click; single() fails unless exactly one POI exists by then.
        fkUri = PoiDBHelper.POI_DB_HELPER.getEntityList(context.contentResolver).single().uri
        // This is the picker started by the click; its intent is passed back below so the result
        // answers that request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val photo = File(context.cacheDir, "field_photo.png")
        // A 64 by 48 ARGB bitmap written as PNG gives the picker a real image file to return.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        ShadowLooper.idleMainLooper()
        return activity to fragment
    }

    /** Job 19: a photo picked for a record is stored as its attachment, listed, and opens in the image viewer. */
    @Test
    fun pickedPhotoIsAttachedAndOpensInTheViewer() {
        val (activity, fragment) = attachPhotoFromPicker()

        val attachment = stored().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_attaches)
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(File(attachment.file.path).exists())

        // Measured and laid out by hand at 800 by 200 so that position 0 has a view holder to
        // click.
        list.measure(0, 0); list.layout(0, 0, 800, 200)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_image).performClick()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(ImageViewActivity::class.java.name, viewer.component?.className)
        assertEquals(fkUri, viewer.getStringExtra(ImageViewActivity.FK_URI))
        assertEquals(attachment.foId, viewer.getIntExtra(ImageViewActivity.ATTACHMENT_ID, -1))
    }

    /** Job 18: the attachment sync worker uploads the new file to storage and records its download URL. */
    @Test
    fun attachmentSyncUploadsTheFileAndStoresItsUrl() {
        val storage = File(context.cacheDir, "storage").apply { mkdirs() }
        // Set before the photo is attached and the worker runs; the folder is then searched for
        // the uploaded file.
        System.setProperty("firebase.storage.root", storage.path)
        attachPhotoFromPicker()

        AppCoreTestKit.runWorker(DocumentAttachmentSyncWorker::class.java.name)
        ShadowLooper.idleMainLooper()

        val attachment = stored().single()
        assertTrue(attachment.url, attachment.url.isNotEmpty())
        // Matched by name among every file under storage; exactly one must exist, under a path
        // containing clientAttachments.
        val uploaded = storage.walkTopDown().filter { it.isFile && it.name == attachment.name }.toList()
        assertEquals(1, uploaded.size)
        assertTrue(uploaded[0].path.contains("clientAttachments"))
    }

    /** Job 18: an upload asked for at once leaves the periodic attachment sync scheduled. */
    @Test
    fun uploadNowKeepsThePeriodicSync() {
        // Reset before scheduleSync so a value left by an earlier test does not carry over.
        DocumentAttachmentSyncWorker.workerAlreadySchedule = false
        DocumentAttachmentSyncWorker.scheduleSync(context)
        DocumentAttachmentSyncWorker.runSync(context)

        val works = WorkManager.getInstance(context).getWorkInfosByTag(DocumentAttachmentSyncWorker.TAG).get()
        // Passes if any work under TAG has periodicity info and is not finished; the work list
        // serves as the failure message.
        assertTrue(works.toString(), works.any { it.periodicityInfo != null && !it.state.isFinished })
    }
}
