/*
 * Applies incoming synchronized documents to the local database, with one method per entity kind.
 * Each method takes a sync object and its change Status, which is NEW, MODIFIED or DELETED. It
 * turns the URIs the object carries into local integer ids, either through the content-resolver
 * lookup in getIdByUri or through a DAO's own getIdByUri with a table name. It then maps the
 * object to its database form, sets the local id found for its own URI, and inserts, updates or
 * deletes according to the status. Field map layers cascade into layer legends and polygons, and
 * STEER_READY_TRACTOR refbooks cascade into vehicle refbook rows.
 */
package com.alvorix.lanvilin.synchronize.document_sync.database

import android.content.ContentResolver
import android.content.Context
import android.icu.util.Calendar
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.datastore.dao.NtripProvidersDao
import com.lanvilin.gps_guidance.data.mapper.toAsbAdjustmentDb
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockDb
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersDB
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientDB
import com.lanvilin.gps_guidance.data.mapper.toDictionaryTranslationDB
import com.lanvilin.gps_guidance.data.mapper.toRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersDB
import com.lanvilin.gps_guidance.data.mapper.toTramLineDB
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.utils.mapToNtripPresetDB
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES

import mobi.lanvilin.sync.data.AsbAdjustmentSync
import mobi.lanvilin.sync.data.AsbInstallationSync
import mobi.lanvilin.sync.data.EquipmentSettingsSync
import mobi.lanvilin.sync.data.EquipmentStockSync
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync
import mobi.lanvilin.sync.data.ImplementsDictionarySync
import mobi.lanvilin.sync.data.LayerLegendSync
import mobi.lanvilin.sync.data.NtripPresetsSync
import mobi.lanvilin.sync.data.RefbookSync
import mobi.lanvilin.sync.data.SectionEntitySync
import mobi.lanvilin.sync.data.TaskFieldLayersSync
import mobi.lanvilin.sync.data.TrackUTurnParametersSync
import mobi.lanvilin.sync.data.TramLineSync
import mobi.lanvilin.sync.document.DocumentChange.Status
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync

import org.json.JSONArray

/**
 * Holds the context whose content resolver serves lookups in the organization, vehicle, track,
 * field and task tables, and the database whose DAOs receive every write.
 */
class DatabaseSyncHandler (val context: Context,
                           val database: SelriVelSpatiaDatabase) {

    /**
     * Resolves a URI to its local id in the given TABLES table through SynchronizeDBHelper and the
     * context's content resolver; every foreign key not found through a DAO lookup comes from
     * here.
     */
    private fun getIdByUri (tables: TABLES, uri: String) : Int {
        return SynchronizeDBHelper.getFoIdEntityByUri(context.contentResolver, tables,uri)
    }

    /**
     * Uses the local id found for the stock URI to choose between insert and update, treating 0 as
     * no local row. When a deleted stock has no local row, a row is still inserted carrying the
     * DELETED status code; for a known row, only its id goes to updateForDelete.
     */
    fun syncEquipmentStock(stockSync: EquipmentStockSync, status: Status) {
        val stock = stockSync.toEquipmentStockDb(getIdByUri(TABLES.ORGANIZATIONS, stockSync.orgUri))
        val dao = database.equipmentStockDao()
        val id = dao.getIdByUri("equipment_stock", stockSync.uri)
        val actualProduct = stock.copy(id = id)

        when (status) {
            Status.NEW, Status.MODIFIED -> {
                if (actualProduct.id == 0) {
                    dao.insert(actualProduct)
                } else {
                    dao.update(actualProduct)
                }
            }
            Status.DELETED -> {
                if (actualProduct.id == 0) {
                    dao.insert(actualProduct.copy(status = EntityStatuses.DELETED.statusCode))
                } else {
                    dao.updateForDelete(actualProduct.id)
                }
            }

        }
    }

    fun syncASBInstallation(installationSync: AsbInstallationSync, status: Status) {
        val installation = installationSync.toAsbInstallationDB()
        val dao = database.asbInstallationDao()
        // The equipment stock id comes from this DAO's lookup by table name, while the vehicle and
        // organization ids go through the content resolver.
        val equipmentStockId = dao.getIdByUri("equipment_stock",installationSync.equipmentStockUri)
        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, installationSync.vehicleUri)
        // The organization URI and the id resolved from it are both written to the debug log.
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, installationSync.orgUri.also { Log.d("syncASBInstallation_U",it) }).also { Log.d("syncASBInstallation_I",it.toString()) }
        val id = dao.getIdByUri("asb_installation", installationSync.uri)

        // Replaces the mapper's id and foreign keys with the locally resolved ones, so the row
        // links to local ids.
        val actualProduct = installation.copy(
            id = id,
            organizationId = orgID,
            equipmentStockId = equipmentStockId,
            vehicleId = vehicleId
        )

        // NEW and MODIFIED both go to insert with the looked-up local id already set, so there is
        // no separate update call here.
        when (status) {
            Status.NEW, Status.MODIFIED -> {
                dao.insert(actualProduct)
            }
            Status.DELETED -> {

                dao.delete(actualProduct)
            }

        }
    }

    fun syncEquipmentSettings(equipmentSettingsSync: EquipmentSettingsSync, status: Status) {
        val equipmentSettings = equipmentSettingsSync.toEquipmentSettingsDB()
        val dao = database.equipmentSettingsDao()

        // A NEW document is dropped when getPrevInstalledEquipment finds a row with the same name
        // and provider type. MODIFIED and DELETED documents skip this check.
        if (dao.getPrevInstalledEquipment(equipmentSettings.name, equipmentSettings.providerType) != null && status == Status.NEW) return

        val equipmentStockId = dao.getIdByUri("equipment_stock",equipmentSettingsSync.equipmentStockUri)
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, equipmentSettingsSync.orgUri)
        val id = dao.getIdByUri("equipment_settings", equipmentSettingsSync.uri)

        val actualProduct = equipmentSettings.copy(
            id = id,
            orgId = orgID,
            equipmentStockId = equipmentStockId
        )

        when (status) {
            Status.NEW, Status.MODIFIED -> {
                dao.insert(actualProduct)
            }
            Status.DELETED -> {

                dao.delete(actualProduct)
            }

        }
    }

    fun syncAsbAdjustmentPresets(asbAdjustmentSync: AsbAdjustmentSync, status: Status) {
        val dao = database.asbAdjustmentDao()
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, asbAdjustmentSync.orgUri)
        // A blank installation URI yields -1 without a lookup, and that value is passed to the
        // mapper as the installation id; for example, an adjustment with asbInstallationUri ""
        // gets asbInstallationId -1.
        val asbInstallationId  = if (!asbAdjustmentSync.asbInstallationUri.isBlank()) {
            dao.getIdByUri("asb_installation",asbAdjustmentSync.asbInstallationUri)
        } else -1

        val asbAdjustment = asbAdjustmentSync.toAsbAdjustmentDb(orgID, asbInstallationId)
        val id = dao.getIdByUri("asb_adjustment",asbAdjustmentSync.uri)

        val actualProduct = asbAdjustment.copy(
            id = id,
        )


        when (status) {
            Status.NEW, Status.MODIFIED -> {
                dao.insert(actualProduct)
            }
            Status.DELETED -> {

                dao.delete(actualProduct)
            }

        }

    }

    fun syncImplementsDictionary(implementsDictionarySync: ImplementsDictionarySync, status: Status) {
        val dao = database.implementsDictionaryDao()
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, implementsDictionarySync.orgUri)
        // Logs the whole sync object at error level under the tag DetailsStepDirection before
        // mapping.
        Log.e("DetailsStepDirection", implementsDictionarySync.toString())
        val implementsDictionary = implementsDictionarySync.toDictionaryTranslationDB(orgID)
        val implementsDictionaryDB = dao.getIdByUri("implements_dictionary",implementsDictionarySync.uri)

        val newImplementsDictionary = implementsDictionary.copy(id = implementsDictionaryDB)

        when (status) {
            Status.NEW, Status.MODIFIED -> {
                dao.insert(newImplementsDictionary)
            }
            Status.DELETED -> {

                dao.delete(newImplementsDictionary)
            }

        }
    }

    fun syncNripPreset(ntripPresetSync: NtripPresetsSync, status: Status) {
        val dao : NtripProvidersDao = database.ntripProvidersDao()
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, ntripPresetSync.orgUri)
        val ntripPresets = ntripPresetSync.mapToNtripPresetDB(orgID)
        // Fetches the whole existing row, not just its id, because its password is carried over
        // below.
        val dbNtripPreset = dao.getByUri(ntripPresetSync.uri)
        val newNtripPresets = if (dbNtripPreset != null) {
            // Keeps the local id and the locally stored password, so a synced preset does not
            // replace a password saved on the device; with no local row, the mapped preset is used
            // as is.
            ntripPresets.copy(id = dbNtripPreset.id, password = dbNtripPreset.password)
        } else {
            ntripPresets
        }
        when (status) {
            Status.NEW, Status.MODIFIED -> {
                dao.insert(newNtripPresets)
            }
              Status.DELETED -> dao.delete(newNtripPresets)
        }
    }


    fun syncTrackUTurnParameters (trackUTurnParametersSync: TrackUTurnParametersSync, status: Status) {
        val dao = database.trackUTurnParametersDao()
        val orgID = getIdByUri(TABLES.ORGANIZATIONS, trackUTurnParametersSync.orgUri)
        val trackId = getIdByUri(TABLES.TRACKS, trackUTurnParametersSync.trackUri)
        val trackUTurnParameters = trackUTurnParametersSync.toTrackUTurnParametersDB(orgID, trackId)
        // Matched by syncUri; with no match, the mapped object keeps whatever id the mapper gave
        // it.
        val dbTrackUTurnParameters = dao.getByUri(trackUTurnParametersSync.syncUri)
        val newTrackUTurnParameters = if (dbTrackUTurnParameters != null) {
            trackUTurnParameters.copy(id = dbTrackUTurnParameters.id)
        } else {
            trackUTurnParameters
        }

        // Unlike the methods above, NEW and MODIFIED go to separate insert and update calls, so a
        // MODIFIED document for an unknown URI reaches update with the mapper's id.
        when (status) {
            Status.NEW -> dao.insert(newTrackUTurnParameters)
            Status.MODIFIED -> dao.update(newTrackUTurnParameters)
            Status.DELETED -> dao.delete(newTrackUTurnParameters)
        }
    }

    fun syncTramLine (cr: ContentResolver,tramLineSync: TramLineSync, status: Status) {
        val dao = database.tramLineDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, tramLineSync.orgUri)
        // The route is fetched by URI through DBHelper, and its foId is passed to the mapper
        // together with the organization id and -1.
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(cr, tramLineSync.routeUri)
        val tramLine = tramLineSync.toTramLineDB(orgId, route.foId, -1)
        val dbTramLineId = dao.getIdByUri("tram_line", tramLineSync.uri)
        val tramLineUpdated = tramLine.copy(id = dbTramLineId)

        when (status) {
            Status.NEW -> dao.insert(tramLineUpdated)
            Status.MODIFIED -> dao.update(tramLineUpdated)
            Status.DELETED -> dao.delete(tramLineUpdated)
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncFieldMapLayers(fieldMapLayersSync: FieldMapLayersSync, status: Status) {
        val dao = database.fieldMapLayersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, fieldMapLayersSync.orgUri)
        val fieldId = getIdByUri(TABLES.FIELDS, fieldMapLayersSync.fieldUri)
        // Encodes the document status as the row's entity status: 0 for NEW or MODIFIED and 1 for
        // DELETED. A deleted layer is therefore kept as an updated row rather than removed.
        val entityStatus =  when (status) {
            Status.NEW, Status.MODIFIED -> 0
            Status.DELETED -> 1
        }
        val fieldMapLayers = fieldMapLayersSync.toFieldMapLayersDB(orgId, fieldId, entityStatus)
        val dbFieldMapLayersId = dao.getIdByUri("field_map_layers", fieldMapLayersSync.uri)
        val fieldMapLayersUpdated = fieldMapLayers.copy(id = dbFieldMapLayersId)

        // Only the NEW branch's result is used later, as the parent id of the polygons. A DELETED
        // document updates the row with status 1.
        val layerId = when (status) {
            Status.NEW -> dao.insert(fieldMapLayersUpdated)
            Status.MODIFIED -> dao.update(fieldMapLayersUpdated)
            Status.DELETED -> dao.update(fieldMapLayersUpdated)
        }

        // Child records are created only for NEW layers, after the layer row exists, so that
        // legends can find it by URI and polygons can point at its id.
        if (status == Status.NEW) {
            fieldMapLayersSync.layerLegend?.let {
                // Each legend is rewritten with this layer's URI as its parent and an empty
                // syncUri, then synced as NEW, which in syncLayerLegend never looks up the
                // legend's own URI.
                it.map { legendSync -> legendSync.copy(syncUri = "", fieldMapLayerUri = fieldMapLayersSync.uri) }.forEach {
                    syncLayerLegend(it, status)
                }
            }

            fieldMapLayersSync.vectorLayer?.let { vectorLayer ->
                val vector = vectorLayer
                vector.let { jsonVectorArray ->
                    for (i in 0 until jsonVectorArray.length()) {
                        val mapLayerPolygon = MapLayerPolygonEntity()
                        mapLayerPolygon.updateFromJson(jsonVectorArray.getJSONObject(i))
                        mapLayerPolygon.orgId = orgId
                        mapLayerPolygon.fieldMapLayerId = layerId.toInt()
                        DBHelper.MAP_LAYER_PRESCRIPTION_POLYGON_DB_HELPER.insert(context.contentResolver, mapLayerPolygon)
                    }
                }
            }

        }
    }

    fun syncLayerLegend(layerLegendSync: LayerLegendSync, status: Status) {
        val dao = database.layerLegendDao()
        // The parent layer id is found by the legend's fieldMapLayerUri, which syncFieldMapLayers
        // sets for the legends it creates.
        val fieldMapLayerId = dao.getIdByUri("field_map_layers", layerLegendSync.fieldMapLayerUri)

        val layerLegend = layerLegendSync.toLayerLegendDB(fieldMapLayerId).let {
            // Only MODIFIED and DELETED look up the legend's own id by URI; NEW keeps the id the
            // mapper produced.
            when(status) {
                Status.NEW -> it
                Status.MODIFIED, Status.DELETED -> it.copy(id=dao.getIdByUri("layer_legend",layerLegendSync.uri))
            }

        }

        when (status) {
            Status.NEW -> dao.insert(layerLegend)
            Status.MODIFIED -> dao.update(layerLegend)
            Status.DELETED -> dao.delete(layerLegend)
        }
    }

    fun syncTaskFieldLayers(taskFieldLayersSync: TaskFieldLayersSync, status: Status) {
        val dao = database.taskFieldLayersDao()
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, taskFieldLayersSync.orgUri)
        val taskId = getIdByUri(TABLES.TASK, taskFieldLayersSync.taskUri)
        // The field map layer id comes from this DAO's lookup by table name, while the
        // organization and task ids go through the content resolver.
        val fieldMapLayersId = dao.getIdByUri("field_map_layers", taskFieldLayersSync.mapLayerUri)
        val taskFieldLayers = taskFieldLayersSync.toTaskFieldLayersDB(orgId, fieldMapLayersId ,taskId)
        val dbTaskFieldLayersId = dao.getIdByUri("task_field_layers", taskFieldLayersSync.uri)
        val taskFieldLayersUpdated = taskFieldLayers.copy(id = dbTaskFieldLayersId)

        when (status) {
            Status.NEW -> dao.insert(taskFieldLayersUpdated)
            Status.MODIFIED -> dao.update(taskFieldLayersUpdated)
            Status.DELETED -> dao.delete(taskFieldLayersUpdated)
        }
    }

    fun syncSection (sectionEntitySync: SectionEntitySync, status: Status) {
        val dao = database.sectionDao()
        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, sectionEntitySync.vehicleUri)
        val orgId = getIdByUri(TABLES.ORGANIZATIONS, sectionEntitySync.orgUri)
        val section = sectionEntitySync.toSection(orgId, vehicleId)
        // Fetches the whole row because its status is checked below; with no row, the id becomes
        // 0.
        val dbSection = dao.getSectionByUri(sectionEntitySync.uri)
        val dbSectionId = dbSection?.id ?: 0

        val sectionUpdated = section.copy(id = dbSectionId, vehicleId = vehicleId, orgId = orgId)

        when (status) {
            Status.NEW, Status.MODIFIED -> {
                // With no local row the id is 0, so insert is taken here.
                if (dbSection == null) {
                    if (sectionUpdated.id == 0) {
                        dao.insert(sectionUpdated)
                    } else {
                        dao.update(sectionUpdated)
                    }
                } else {
                    // A local row whose status is the DELETED code is left untouched, so a NEW or
                    // MODIFIED document cannot restore it; otherwise the id decides between insert
                    // and update.
                    if (dbSection.status != EntityStatuses.DELETED.statusCode) {
                        if (sectionUpdated.id == 0) {
                            dao.insert(sectionUpdated)
                        } else {
                            dao.update(sectionUpdated)
                        }
                    }
                }

            }
            Status.DELETED -> {
                // A deletion for a section that has no local row is ignored.
                if (sectionUpdated.id != 0) {
                    dao.delete(sectionUpdated)
                }
            }
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncRefbook(refbookSync: RefbookSync, status: Status) {
        val dao = database.refbookDao()
        // Refbooks are matched by refbookType, not by URI.
        val dbRefbook = dao.getRefbookByType(refbookSync.refbookType)

        // Deletion removes the vehicle refbook rows that reference the refbook before removing the
        // refbook itself. If no refbook of that type exists, nothing is deleted. In both cases the
        // method returns here.
        if (status == Status.DELETED) {
            val vehicleRefbookDao = database.vehicleRefbookDao()
            dbRefbook?.let {
                vehicleRefbookDao.deleteVehicleRefbookByRefbook(it.id)
                dao.delete(it)
            }

           return
        }


        // A new refbook is inserted and its returned id is used. An existing one keeps its stored
        // fields and only gets lastUpdateDate set to the current time; its id is converted to Long
        // to match the insert result.
        val refbookId = if (dbRefbook == null) {
            val refbook = refbookSync.toRefbookDb()
            dao.insert(refbook)
        } else {
            val refbook = dbRefbook.copy(lastUpdateDate = Calendar.getInstance().timeInMillis)
            dao.update(refbook)
            dbRefbook.id.toLong()
        }

        // Only STEER_READY_TRACTOR carries vehicle rows. Its data string is parsed as a JSON
        // array, which throws JSONException if the string is not one.
        if (refbookSync.refbookType == "STEER_READY_TRACTOR") {
            val jsonArray = JSONArray(refbookSync.data)
            syncVehicleRefbook(jsonArray, refbookId.toInt())
        }
    }

    @Throws(DocumentProccessException::class)
    fun syncVehicleRefbook (jsonArray: JSONArray, refbookId: Int) {
        val vehicleRefbookDao = database.vehicleRefbookDao()
        // All rows for this refbook are deleted first, so the array replaces its vehicle list
        // completely; for example, an array of 3 objects leaves the 3 newly inserted rows.
        vehicleRefbookDao.deleteVehicleRefbookByRefbook(refbookId)

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val vehicleRefbook = VehicleRefbookSync()
            vehicleRefbook.updateFromJson(jsonObject)
            val veh = vehicleRefbook.toVehicleRefbookDb(refbookId)
            vehicleRefbookDao.insert(veh)
        }
    }

    fun syncImplementVehicleCoefficient (coefficientSync: ImplementVehicleCoefficientSync, status: Status) {
        val dao = database.implementVehicleCoefficientDao()
        // The coefficient's own id is passed into the mapper, and the insert-or-update choice
        // below reads it back, treating 0 as no local row.
        val coefficiendId = dao.getIdByUri("implement_vehicle_coefficient", coefficientSync.syncUri)
        val vehicleId = getIdByUri(TABLES.RB_VEHICLES, coefficientSync.vehicleUri)
        // Both the vehicle id and the implement id are resolved from the RB_VEHICLES table.
        val implementId = getIdByUri(TABLES.RB_VEHICLES, coefficientSync.implementUri)
        val coeficientDb = coefficientSync.toImplementVehicleCoefficientDB(coefficiendId, implementId, vehicleId)

        when (status) {
            Status.NEW, Status.MODIFIED -> {
                if (coeficientDb.id == 0) {
                    dao.insert(coeficientDb)
                } else {
                    dao.update(coeficientDb)
                }
            }
            Status.DELETED -> dao.delete(coeficientDb)
        }
    }


}
