package com.alvorix.lanvilin.synchronize.document_sync

import com.lanvilin.task_manager.AppProcess
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.task_manager.AppProcess.app as context
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.db.helper.DBHelper.FIELD_DB_HELPER
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.database.DatabaseSyncHandler
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSenderWorker
import com.alvorix.lanvilin.synchronize.document_sync.worker.DocumentSyncWorker
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.stubs.server.SyncServerStub
import mobi.lanvilin.sync.data.SectionEntitySync
import mobi.lanvilin.sync.document.DocumentChange
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentSyncJobsTest {

    private lateinit var server: SyncServerStub

    private val square = listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0))

    @Before
    fun setUp() {
        AppProcess.start()
        server = AppCoreTestKit.signedIn()
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun newField(name: String): Long =
            FieldDBHelper.insert(context.contentResolver, name, "", -1, FieldEntity.GeometrySource.MANUAL, square, -1)

    /** Job 13: a field stored through its DBHelper and the app's provider is found again by a spatial query. */
    @Test
    fun fieldStoredThroughTheProviderIsFoundByPoint() {
        val id = newField("North")
        assertTrue(id > 0)

        val found = FIELD_DB_HELPER.getFieldsInLocation(context.contentResolver, 50.005, 30.005)
        assertEquals("North", found?.name)
        assertEquals(null, FIELD_DB_HELPER.getFieldsInLocation(context.contentResolver, 50.02, 30.005))
    }

    /** Job 14: a new field is queued as a document change and the sender worker uploads it to the server, emptying the queue. */
    @Test
    fun newFieldIsUploadedBySenderWorker() {
        val id = newField("South")
        val uri = FIELD_DB_HELPER.getEntity(context.contentResolver, id).uri

        assertEquals(ListenableWorker.Result.success(), AppCoreTestKit.runWorker(DocumentSenderWorker::class.java.name))

        val doc = server.document(uri)
        assertNotNull("server has $uri", doc)
        assertEquals("South", doc!!.optString("name"))
        assertEquals(0L, SimpleDBHelper.count(context.contentResolver, TABLES.SYNC_STORE))
    }

    /** Offline, the sender fails with the sync error code and keeps the change; back online it goes up. */
    @Test
    fun changeMadeOfflineIsKeptAndSentLater() {
        val cm = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val uri = FIELD_DB_HELPER.getEntity(context.contentResolver, newField("West")).uri

        val offline = AppCoreTestKit.runWorker(DocumentSenderWorker::class.java.name)

        assertEquals(ListenableWorker.Result.failure(workDataOf("error_code" to 1)), offline)
        assertEquals(null, server.document(uri))
        shadowOf(cm).setActiveNetworkInfo(online)
        assertEquals(ListenableWorker.Result.success(), AppCoreTestKit.runWorker(DocumentSenderWorker::class.java.name))
        assertEquals("West", server.document(uri)?.optString("name"))
    }

    /** Job 15: a change made on the server (another device) is merged into the local database by the sync worker. */
    @Test
    fun serverChangeIsMergedBySyncWorker() {
        val id = newField("East")
        AppCoreTestKit.runWorker(DocumentSenderWorker::class.java.name)
        val uri = FIELD_DB_HELPER.getEntity(context.contentResolver, id).uri
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", uri).put("type", "ORGANIZATION_FIELD")
                .put("status", "MODIFIED").put("document", JSONObject().put("name", "East renamed")))

        lanviLinSettings.setFirstSyncSuccessful(true) // what the first full download after sign-in leaves (job 8)
        val result = AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        assertTrue(result.toString(), result is ListenableWorker.Result.Success)
        assertEquals("East renamed", FIELD_DB_HELPER.getEntity(context.contentResolver, uri).name)
    }

    /** Job 15, deletions: a field this device uploaded and another device then deleted comes back deleted. */
    @Test
    fun fieldDeletedOnAnotherDeviceIsDeletedHere() {
        val uri = FIELD_DB_HELPER.getEntity(context.contentResolver, newField("North")).uri
        AppCoreTestKit.runWorker(DocumentSenderWorker::class.java.name)
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", uri).put("type", "ORGANIZATION_FIELD").put("status", "DELETED"))

        lanviLinSettings.setFirstSyncSuccessful(true)
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        assertEquals(1, FIELD_DB_HELPER.getEntity(context.contentResolver, uri).status)
    }

    /** Job 15, deletions: a track-headland link another device added and then deleted is removed here too. */
    @Test
    fun trackHeadlandLinkDeletedOnAnotherDeviceIsDeletedHere() = addedThenDeletedOnAnotherDevice("docsync://TRACK_HEAD_LAND/north-round",
            "TRACK_HEAD_LAND", TABLES.TRACK_HEAD_LENDS, JSONObject().put("track", "docsync://TRACK/north")
                    .put("headland", "docsync://FIELD_HEAD_LAND/north").put("trackHeadLandType", "ROUND_HEADLAND"))

    /** Job 15, deletions: a prescription-layer polygon another device added and then deleted is removed here too. */
    @Test
    fun mapLayerPolygonDeletedOnAnotherDeviceIsDeletedHere() = addedThenDeletedOnAnotherDevice("docsync://MAP_LAYER_POLYGON/north-1",
            "MAP_LAYER_POLYGON", TABLES.MAP_LAYER_POLYGON, JSONObject().put("fieldMapLayer", "docsync://MAP_LAYER/north")
                    .put("color", "#ff0000").put("rate", 120.0))

    /** Another device adds the document, then deletes it: after each sync the row is here, then gone. */
    private fun addedThenDeletedOnAnotherDevice(uri: String, type: String, table: TABLES, document: JSONObject) {
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", uri).put("type", type).put("status", "NEW").put("document", document))
        lanviLinSettings.setFirstSyncSuccessful(true)
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))
        assertTrue(SynchronizeDBHelper.getFoIdEntityByUri(context.contentResolver, table, uri) != -1)

        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", uri).put("type", type).put("status", "DELETED"))
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        assertEquals(-1, SynchronizeDBHelper.getFoIdEntityByUri(context.contentResolver, table, uri))
    }

    /** Job 15: an organization added on another device is merged as a plain one, and this farm stays the main one. */
    @Test
    fun organizationFromServerDoesNotTakeOverTheMainOne() {
        val cr = context.contentResolver
        val farm = OrganizationDBHelper.saveOrganization(cr, OrganizationEntity().apply { setName("Home farm"); setMajor(true) }).lastPathSegment!!.toInt()
        OrganizationDBHelper.saveMainOrganizationID(cr, farm)
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", "docsync://ORGANIZATION/hill").put("type", "ORGANIZATION")
                .put("status", "NEW").put("document", JSONObject().put("name", "Hill farm")))

        lanviLinSettings.setFirstSyncSuccessful(true)
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        assertEquals("Hill farm", OrganizationDBHelper.getOrganizationByUri(cr, "docsync://ORGANIZATION/hill")?.name)
        assertEquals(farm, OrganizationDBHelper.getMainOrganizationID(cr))
    }

    /** Job 15: another user of the farm whose email holds this user's login ("farmer") does not become the signed-in user. */
    @Test
    fun otherUserWithTheLoginInTheEmailIsNotTakenAsThisUser() {
        val own = lanviLinSettings.getUserUri()
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", "docsync://USER/oldfarmer").put("type", "USER")
                .put("status", "NEW").put("document", JSONObject().put("email", "oldfarmer@example.org").put("firstName", "Old")))

        lanviLinSettings.setFirstSyncSuccessful(true)
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        assertTrue(own.isNotEmpty())
        assertEquals(own, lanviLinSettings.getUserUri())
    }

    /** Job 15: a handbook category from the server keeps its type when it is read back from the database. */
    @Test
    fun categoryFromServerKeepsItsType() {
        AppCoreTestKit.otherDeviceChanges(server, JSONObject().put("uri", "docsync://CATEGORY/npk").put("type", "CATEGORY")
                .put("status", "NEW").put("document", JSONObject().put("name", "NPK").put("categoryType", "FERTILIZER")))

        lanviLinSettings.setFirstSyncSuccessful(true)
        AppCoreTestKit.runWorker(DocumentSyncWorker::class.java.name, workDataOf("sync_case" to "ALL"))

        val category = HandbookCategoryDBHelper.getHandbookCategoryByUri(context.contentResolver, "docsync://CATEGORY/npk")
        assertEquals(CategoryTypeEnum.FERTILIZER.ordinal, category.categoryType)
    }

    /** Job 15: a section changed on another device replaces the stored one when sync applies it. */
    @Test
    fun sectionModifiedOnServerIsUpdatedHere() {
        val database = SelriVelSpatiaDatabase.getInstance(context)
        val uri = "docsync://SECTION/1"
        DatabaseSyncHandler(context, database).syncSection(SectionEntitySync(syncUri = uri, sectionNumber = 1, sectionWidth = 2.0), DocumentChange.Status.NEW)
        DatabaseSyncHandler(context, database).syncSection(SectionEntitySync(syncUri = uri, sectionNumber = 1, sectionWidth = 3.0), DocumentChange.Status.MODIFIED)

        assertEquals(3.0, database.sectionDao().getSectionByUri(uri)!!.sectionWidth, 1e-9)
    }
}
