package com.lanvilin.task_manager.prescription_map

import com.lanvilin.task_manager.AppProcess
import android.content.Context
import com.alvorix.lanvilin.AppCoreTestKit
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.database.DatabaseSyncHandler
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.stubs.server.SyncServerStub
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.document.DocumentChange

/** Set-up of the prescription-layer screens: a paid account whose package carries the feature, and layers as sync stores them. */
object PrescriptionLayers {

    /** Signed in against the server stand-in; the bought package also carries [feature]; the app's package update stores it. */
    fun premium(feature: String): SyncServerStub {
        val server = AppCoreTestKit.signedIn()
        server.addPackageFeature(feature)
        server.setPaid("farmer@example.org", true)
        ServicePackagesUpdate.update(AppProcess.app)
        return server
    }

    /** A layer document of the field as the server sends it, stored by the sync handler (NEW). Returns the layer's row id. */
    fun layer(context: Context, fieldId: Int, name: String): Int {
        val cr = context.contentResolver
        val org = OrganizationDBHelper.getMainOrganization(cr)
        val field = DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldId.toLong())
        val database = SelriVelSpatiaDatabase.getInstance(context)
        val uri = "docsync://MAP_LAYER/" + name.hashCode()
        val document = FieldMapLayersSync(syncUri = uri, orgUri = org.uri, name = name, fieldUri = field.uri, isShowOnMap = 1,
            imported = System.currentTimeMillis(), layerType = "VECTOR", layerSubtype = "PRESCRIPTION_MAP",
            valueMeasurement = "kg/ha", valueName = "Nitrogen",
            layerLegend = listOf(LayerLegendSync(color = "#2E7D32", description = "120")))
        DatabaseSyncHandler(context, database).syncFieldMapLayers(document, DocumentChange.Status.NEW)
        return database.fieldMapLayersDao().getIdByUri("field_map_layers", uri)
    }
}
