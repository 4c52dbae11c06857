/*
 * Applies a batch of downloaded sync documents to local storage: it first turns each type name
 * into an empty entity object and then writes each filled entry. createDocument builds the blank
 * object that the sync client fills. The two save overloads walk documentSyncEntries and pass each
 * entry to the matching saveEntry. The plain save lets each entity class apply its own change
 * through the ContentResolver. The transactional save runs every entry inside one database
 * transaction and links children to parents by mapping server URIs to local row ids in
 * syncDependency. That mapping only resolves a parent that appeared earlier in the entry list;
 * otherwise the foreign key is set to -1.
 */
package com.alvorix.lanvilin.synchronize.document_sync

import android.content.ContentResolver
import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.gps_guidance.data.mapper.toAsbAdjustmentDb
import com.lanvilin.gps_guidance.data.mapper.toAsbInstallationDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsDB
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockDb
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersDB
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientDB
import com.lanvilin.gps_guidance.data.mapper.toDictionaryTranslationDB
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toSection
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersDB
import com.lanvilin.gps_guidance.data.mapper.toTramLineDB
import com.lanvilin.gps_guidance.data.repository.RefbookRepositoryImpl
import com.lanvilin.gps_guidance.utils.mapToNtripPresetDB
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.UserDeviceEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.converter.ConverterSettings
import com.alvorix.lanvilin.db.entity.converter.MeasureUnitConverter
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.TrackHeadlandEntity
import com.alvorix.lanvilin.db.entity.layers.MapLayerPolygonEntity
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes
import com.alvorix.lanvilin.db.entity.poi.POICategory
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityProperty
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.Property
import com.alvorix.lanvilin.db.entity.property.PropertyType
import com.alvorix.lanvilin.db.entity.property.PropertyValues
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLClient
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.alvorix.lanvilin.objects.response.HandbookOperationEntity
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.objects.response.WorkerEntity
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.document_sync.EntityTypes.*
import com.alvorix.lanvilin.synchronize.document_sync.database.DatabaseSyncHandler
import com.alvorix.lanvilin.synchronize.document_sync.transaction.SyncDependency

import org.json.JSONArray
import org.spatialite.database.SQLiteDatabase

import mobi.lanvilin.sync.client.DocumentSyncDao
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
import mobi.lanvilin.sync.document.DocumentChange.Status.DELETED
import mobi.lanvilin.sync.document.DocumentChange.Status.MODIFIED
import mobi.lanvilin.sync.document.DocumentChange.Status.NEW
import mobi.lanvilin.sync.document.SyncDocument
import mobi.lanvilin.sync.exception.SyncSystemException

/**
 * The Context serves three purposes: it supplies the ContentResolver for entity writes, it opens
 * the shared SelriVelSpatiaDatabase through dbSyncHelper, and it is passed to the entity inserts
 * that take a Context instead of a resolver.
 */
class DocumentSyncDaoHelper(
    private val context: Context
) : DocumentSyncDao() {
    companion object {
        /**
         * Lives in the companion, so one client is shared by every instance in the process. It is
         * built the first time an attachment arrives without a URL and reused after that, keeping
         * the credentials and server URL read at that moment.
         */
        private var attachmentClient: ImageURLClient? = null
        private val LOGTAG = DocumentSyncDaoHelper::class.java.simpleName
    }

    /**
     * Set by the first TRACK entry of the transactional save so the TRACK_LEARN_SHOW preference is
     * written once per instance. Neither save resets it, so later runs on the same instance skip
     * the write unless a caller clears the flag.
     */
    var trackSyncFlag: Boolean = false

    /**
     * EntityTypes.valueOf throws for a name that is not an enum constant. The catch turns that
     * into a logged SyncSystemException, so "TASK" yields an empty TaskEntity and "FOO" throws. A
     * constant with no branch falls into else and returns null.
     */
    override fun createDocument(documentType: String): SyncDocument? {
        var doc: SyncDocument? = null
        try {
            when (EntityTypes.valueOf(documentType)) {
                TASK -> doc = TaskEntity()
                TASK_FIELDS -> doc = TaskFieldsEntity()
                TASK_WORKERS -> doc = TaskWorkersEntity()
                RB_WORKER -> doc = WorkerEntity()
                OPERATION -> doc = HandbookOperationEntity()
                ORGANIZATION_FIELD -> doc = FieldEntity()
                TRACK -> doc = TrackEntity()
                ENTITY_TYPE -> doc = EntityType()
                PROPERTY_TYPE -> doc = PropertyType()
                PROPERTY -> doc = Property()
                ENTITY_PROPERTY -> doc = EntityProperty()
                ORGANIZATION -> doc = OrganizationEntity()
                PROPERTY_VALUES -> doc = PropertyValues()
                FERTILIZER, NWR, POL, SEED, PRODUCT -> {
                    // All five material kinds share CommonMaterialEntity, and its type is set to
                    // the FERTILIZER name whichever kind was requested. The transactional
                    // saveEntry later overwrites type from the document URI; the plain saveEntry
                    // does not.
                    doc = CommonMaterialEntity()
                    (doc as CommonMaterialEntity?)!!.type = EntityTypes.FERTILIZER.name
                }

                TASK_MATERIAL -> doc = TaskMaterialsEntity()
                TASK_MATERIAL_VALUES -> doc = TaskMaterialsValuesEntity()
                TASK_OPERATION_PARAMETER_VALUE -> doc = TaskOperationParameterValueEntity()
                MEASURE_UNIT -> doc = MeasureUnit()
                MEASURE_UNIT_TYPE -> doc = MeasureUnitTypes()
                TASK_MATERIAL_RATE -> doc = TaskMaterialRateEntity()
                CROP -> doc = CropEntity()
                USER -> doc = UserEntity()
                VEHICLE -> doc = GlVehicleEntity()
                RB_VEHICLE -> doc = RbVehicleEntity()
                CATEGORY -> doc = HandbookCategoryEntity()
                TASK_RB_VEHICLE -> doc = TaskMachineryEntity()
                GEO_POI_CATEGORY -> doc = POICategory()
                GEO_POI -> doc = PointOfInterest()
                MEASURE_UNIT_CONVERTER -> doc = MeasureUnitConverter()
                DOCUMENT_ATTACHMENT -> doc = DocumentAttachmentEntity()
                USER_DEVICE -> doc = UserDeviceEntity()
                ORGANIZATION_SETTING -> doc = ConverterSettings()
                SEASON -> doc = SeasonsEntity()
                CROP_HISTORY -> doc = FieldsCropHistory()
                ROUTE -> doc = RouteEntity()
                ROUTE_MAP -> doc = RouteMapEntity()
                TRACK_SEGMENT -> doc = TrackSegment()
                EQUIPMENT_STOCK -> doc = EquipmentStockSync()
                EQUIPMENT_SETTINGS -> doc = EquipmentSettingsSync()
                ASB_INSTALLATION -> doc = AsbInstallationSync()
                ASB_ADJUSTMENT -> doc = AsbAdjustmentSync()
                NTRIP_PRESET -> doc = NtripPresetsSync()
                IMPLEMENT_TYPE -> doc = ImplementsDictionarySync()
                FIELD_HEAD_LAND -> doc = FieldHeadLandsEntity()
                UTURN_PARAMS -> doc = TrackUTurnParametersSync()
                TRACK_HEAD_LAND -> doc = TrackHeadlandEntity()
                TRAM_LINE -> doc = TramLineSync()
                MAP_LAYER -> doc = FieldMapLayersSync()
                LAYER_LEGEND -> doc = LayerLegendSync()
                MAP_LAYER_TASK -> doc = TaskFieldLayersSync()
                MAP_LAYER_POLYGON -> doc = MapLayerPolygonEntity()
                SECTION -> doc = SectionEntitySync()
                REFBOOK -> doc = RefbookSync()
                IMPLEMENT_VEHICLE_COEFFICIENT -> doc = ImplementVehicleCoefficientSync()
                else -> {}
            }
        } catch (e: Exception) {
            // The catch covers the whole when block, so an exception from an entity constructor is
            // also reported as an unsupported document type.
            LOG.e(LOGTAG, "unsupported document type: $documentType")
            throw SyncSystemException("unsupported document type: $documentType")
        }

        return doc
    }

    override fun buildVersion(): String {
        // Returns a fixed literal string as the build version. Nothing is computed.
        return "20250519"
    }

    /**
     * Non-transactional path. Each entry goes through the two-argument saveEntry and is written on
     * its own, with progress reported after every entry starting at 1 (three entries report 1, 2,
     * 3). It never assigns syncDependency, so it does not depend on entry order for foreign keys.
     */
    fun save() {
        val cr = context.contentResolver
        val entries: Collection<DocumentSyncEntry> = documentSyncEntries
        var loadProgress = 0
        currentSyncEntity = ""
        for (entry in entries) {
            saveEntry(cr, entry)
            ++loadProgress
            documentLoadListener?.onCurrentProgressChanged(loadProgress)
        }
    }

    /**
     * Reassigned at the start of every transactional save, so the URI-to-id maps cover one call
     * only. The three-argument saveEntry and every private insert helper read it. Reaching them
     * before the first transactional save throws UninitializedPropertyAccessException.
     */
    lateinit var syncDependency: SyncDependency
    /**
     * Writes all entries, followed by the refbook vehicle step, inside one runInTransaction on
     * dbSyncHelper.database; an exception escaping the block rolls that transaction back.
     * loadProgress is an offset added to each reported count, so a caller that splits work into
     * batches can keep one running total. Entity inserts receive sqLiteDatabase as their write
     * handle.
     */
    fun save(
        sqLiteDatabase: SQLiteDatabase,
        loadProgress: Int
    ) {
        val cr = context.contentResolver
        val entries: Collection<DocumentSyncEntry> = documentSyncEntries
        var loadProgressCurrent = 0
        currentSyncEntity = ""
        syncDependency = SyncDependency()
        // progress is reported once every 10 entries
        var progressCountUpdateRate = 10
        // Built on the same database as the transaction but used only after the loop has finished.
        val refbookHelper = RefbookRepositoryImpl(database = dbSyncHelper.database, context = context)
        dbSyncHelper.database.runInTransaction {
            for (entry in entries) {
                saveEntry(cr, entry, sqLiteDatabase)
                ++loadProgressCurrent
                // Worked example: with loadProgress 100 and 25 entries, the countdown reaches zero
                // at entries 10 and 20, reporting 110 and 120. The last five entries produce no
                // report because the counter only gets down to 5.
                --progressCountUpdateRate
                if (progressCountUpdateRate == 0) {
                    documentLoadListener?.onCurrentProgressChanged(loadProgressCurrent + loadProgress)
                    progressCountUpdateRate = 10
                }
            }
            // Runs after every entry has been written, so it sees the refbook and vehicle rows
            // from this batch. It sits inside the transaction, so a failure here undoes the whole
            // batch.
            refbookHelper.firstSyncRefbookVehicle(false)
        }
    }

    /**
     * Dispatches by type name. Most types call their entity's own syncFromDocument with the entry,
     * which carries the change status. GPS-guidance types go to dbSyncHelper with entry.status. An
     * unknown type name makes valueOf throw here, and nothing catches it.
     */
    private fun saveEntry(
        cr: ContentResolver,
        entry: DocumentSyncEntry
    ) {
        val syncDocument = entry.document
        // Exposed for progress display, for example "TASK (NEW)" or "CROP (DELETED)".
        currentSyncEntity =
            syncDocument.type + " (" + entry.status.name + ")"
        LOG.i("syncDocument.getType()", currentSyncEntity)
        when (EntityTypes.valueOf(syncDocument.type)) {
            TASK -> TaskEntity.syncFromDocument(cr, syncDocument, entry)
            TASK_FIELDS -> TaskFieldsEntity.syncFromDocument(cr, syncDocument, entry)
            // TASK_WORKERS and ENTITY_PROPERTY pass null as the fourth argument of their sync
            // call.
            TASK_WORKERS -> TaskWorkersEntity.syncTaskWorkerFromDocument(
                cr,
                syncDocument,
                entry,
                null
            )

            RB_WORKER -> WorkerEntity.syncWorkerFromDocument(cr, syncDocument, entry)
            OPERATION -> HandbookOperationEntity.syncOperationFromDocument(
                cr,
                syncDocument,
                entry
            )

            ORGANIZATION_FIELD -> FieldEntity.syncFromDocument(cr, entry)
            TRACK -> TrackEntity.syncFromDocument(cr, entry)
            ENTITY_TYPE -> EntityType.syncEntityTypeFromDocument(cr, syncDocument, entry)
            PROPERTY_TYPE -> PropertyType.syncPropertyTypeFromDocument(cr, syncDocument, entry)
            PROPERTY -> Property.syncPropertyFromDocument(cr, syncDocument, entry)
            ENTITY_PROPERTY -> EntityProperty.syncEntityPropertyFromDocument(
                cr,
                syncDocument,
                entry,
                null
            )

            ORGANIZATION -> OrganizationEntity.syncFromDocument(cr, syncDocument, entry)
            // PROPERTY_VALUES is the one branch here that receives the Context instead of the
            // ContentResolver.
            PROPERTY_VALUES -> PropertyValues.syncFromDocument(context, syncDocument, entry)
            FERTILIZER, NWR, POL, SEED, PRODUCT -> CommonMaterialEntity.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            TASK_MATERIAL -> TaskMaterialsEntity.syncFromDocument(cr, syncDocument, entry)
            TASK_MATERIAL_VALUES -> TaskMaterialsValuesEntity.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            TASK_OPERATION_PARAMETER_VALUE -> TaskOperationParameterValueEntity.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            MEASURE_UNIT -> MeasureUnit.syncFromDocument(cr, syncDocument, entry)
            MEASURE_UNIT_TYPE -> MeasureUnitTypes.syncFromDocument(cr, syncDocument, entry)
            TASK_MATERIAL_RATE -> TaskMaterialRateEntity.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            CROP -> CropEntity.syncFromDocument(cr, syncDocument, entry)
            USER -> UserEntity.syncFromDocument(cr, syncDocument, entry)
            VEHICLE -> GlVehicleEntity.syncFromDocument(cr, syncDocument, entry)
            RB_VEHICLE -> {
                // Resolves the implement type URI to a local row id by querying the
                // implements_dictionary table through its DAO. A null URI yields -1, and that id
                // is passed on as the fourth argument.
                val rbId = if ((entry.document as RbVehicleEntity).implementTypeUri != null) {
                    val implementTypeUri = (entry.document as RbVehicleEntity).implementTypeUri
                    dbSyncHelper.database.implementsDictionaryDao()
                        .getIdByUri(tableName = "implements_dictionary", uri = implementTypeUri!!)
                } else {
                    -1
                }
                RbVehicleEntity.syncFromDocument(cr, syncDocument, entry, rbId)
            }

            CATEGORY -> HandbookCategoryEntity.syncFromDocument(cr, syncDocument, entry)
            TASK_RB_VEHICLE -> TaskMachineryEntity.syncFromDocument(cr, syncDocument, entry)
            GEO_POI_CATEGORY -> POICategory.syncFromDocument(cr, syncDocument, entry)
            GEO_POI -> PointOfInterest.syncFromDocument(cr, syncDocument, entry)
            MEASURE_UNIT_CONVERTER -> MeasureUnitConverter.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            DOCUMENT_ATTACHMENT -> DocumentAttachmentEntity.syncFromDocument(
                cr,
                syncDocument,
                entry
            )

            USER_DEVICE -> UserDeviceEntity.syncFromDocument(cr, syncDocument, entry)
            ORGANIZATION_SETTING -> ConverterSettings.syncFromDocument(cr, syncDocument, entry)
            SEASON -> SeasonsEntity.syncFromDocument(cr, syncDocument, entry)
            CROP_HISTORY -> FieldsCropHistory.syncFromDocument(cr, syncDocument, entry)
            ROUTE -> RouteEntity.syncFromDocument(cr, syncDocument, entry)
            ROUTE_MAP -> RouteMapEntity.syncFromDocument(cr, syncDocument, entry)
            TRACK_SEGMENT -> TrackSegment.syncFromDocument(cr, syncDocument, entry)
            // Each GPS-guidance branch checks the runtime class before casting. A document of
            // another class under this type name is skipped silently. The status is passed on, so
            // the handler decides between insert, update and delete.
            EQUIPMENT_STOCK -> if (syncDocument is EquipmentStockSync) {
                dbSyncHelper.syncEquipmentStock(
                    stockSync = syncDocument as EquipmentStockSync,
                    status = entry.status
                )
            }
            EQUIPMENT_SETTINGS -> if (syncDocument is EquipmentSettingsSync) {
                dbSyncHelper.syncEquipmentSettings(
                    equipmentSettingsSync = syncDocument as EquipmentSettingsSync,
                    status = entry.status
                )
            }
            ASB_INSTALLATION -> if (syncDocument is AsbInstallationSync) {
                dbSyncHelper.syncASBInstallation(
                    installationSync = syncDocument as AsbInstallationSync,
                    status = entry.status
                )
            }
            ASB_ADJUSTMENT -> if (syncDocument is AsbAdjustmentSync) {
                dbSyncHelper.syncAsbAdjustmentPresets(
                    asbAdjustmentSync = syncDocument as AsbAdjustmentSync,
                    status = entry.status
                )
            }
            NTRIP_PRESET -> if (syncDocument is NtripPresetsSync) {
                dbSyncHelper.syncNripPreset(
                    ntripPresetSync = syncDocument as NtripPresetsSync,
                    status = entry.status
                )
            }
            IMPLEMENT_TYPE -> if (syncDocument is ImplementsDictionarySync) {
                dbSyncHelper.syncImplementsDictionary(
                    implementsDictionarySync = syncDocument as ImplementsDictionarySync,
                    status = entry.status
                )
            }
            FIELD_HEAD_LAND -> FieldHeadLandsEntity.syncFromDocument(cr, syncDocument, entry)
            UTURN_PARAMS -> if (syncDocument is TrackUTurnParametersSync) {
                dbSyncHelper.syncTrackUTurnParameters(
                    trackUTurnParametersSync = syncDocument as TrackUTurnParametersSync,
                    status = entry.status
                )
            }
            TRACK_HEAD_LAND -> TrackHeadlandEntity.syncFromDocument(cr, syncDocument, entry)
            TRAM_LINE -> if (syncDocument is TramLineSync) {
                // TRAM_LINE is the only dbSyncHelper call in this method that also receives the
                // ContentResolver.
                dbSyncHelper.syncTramLine(
                    cr = cr,
                    tramLineSync = syncDocument as TramLineSync,
                    status = entry.status
                )
            }
            MAP_LAYER -> if (syncDocument is FieldMapLayersSync) {
                dbSyncHelper.syncFieldMapLayers(
                    fieldMapLayersSync = syncDocument as FieldMapLayersSync,
                    status = entry.status
                )
            }
            MAP_LAYER_TASK -> if (syncDocument is TaskFieldLayersSync) {
                dbSyncHelper.syncTaskFieldLayers(
                    taskFieldLayersSync = syncDocument as TaskFieldLayersSync,
                    status = entry.status
                )
            }
            // Here polygons are synced as documents of their own through the Room database. The
            // transactional path ignores this type and instead builds polygons from a map layer's
            // vectorLayer.
            MAP_LAYER_POLYGON -> MapLayerPolygonEntity.syncFromDocument(
                cr,
                syncDocument,
                entry,
                dbSyncHelper.database
            )
            SECTION -> if (syncDocument is SectionEntitySync) {
                dbSyncHelper.syncSection(
                    sectionEntitySync = syncDocument as SectionEntitySync,
                    status = entry.status
                )
            }
            REFBOOK -> if (syncDocument is RefbookSync) {
                dbSyncHelper.syncRefbook(
                    refbookSync = syncDocument as RefbookSync,
                    status = entry.status
                )
            }
            IMPLEMENT_VEHICLE_COEFFICIENT -> if (syncDocument is ImplementVehicleCoefficientSync) {
                dbSyncHelper.syncImplementVehicleCoefficient(
                    coefficientSync = syncDocument as ImplementVehicleCoefficientSync,
                    status = entry.status
                )
            }
            else -> {}
        }
    }


    /**
     * Transactional counterpart of saveEntry. Each branch resolves parent URIs to local ids
     * through syncDependency, using -1 for a parent not yet seen in this run. It then sets a
     * status flag, inserts through sqLiteDatabase and records the new id under the document URI
     * for later children. For several types, DELETED entries are still inserted with status 1; for
     * others they are skipped entirely.
     */
    private fun saveEntry(
        cr: ContentResolver,
        entry: DocumentSyncEntry,
        sqLiteDatabase: SQLiteDatabase
    ) {
        // Used only by the RB_WORKER branch to turn the change status into its stored code.
        var code: Int
        val syncDocument = entry.document
        currentSyncEntity =
            syncDocument.type + " (" + entry.status.name + ")"
        LOG.i("syncDocument.getType()", currentSyncEntity)
        when (EntityTypes.valueOf(syncDocument.type)) {
            TASK -> {
                val task = syncDocument as TaskEntity
                // Pattern repeated throughout: if orgs maps the task's orgUri to 5, orgId becomes
                // 5; if the organization was not synced earlier in this run, orgId becomes -1.
                task.orgId = if (syncDependency.orgs.containsKey(task.orgUri)) {
                    syncDependency.orgs[task.orgUri]!!.toInt()
                } else -1
                task.taskOperationType = if (syncDependency.operations.containsKey(task.taskOperationUri)) {
                    syncDependency.operations[task.taskOperationUri]!!.toInt()
                } else -1


                // A deletion is stored as a row with status 1 instead of being removed. NEW and
                // MODIFIED both store 0.
                task.status = if (entry.status == DELETED) 1 else 0
                // Records the new task id so TASK_FIELDS, TASK_WORKERS, TASK_MATERIAL, TRACK,
                // ROUTE and the other task children can resolve it. If the same URI appears twice,
                // the map ends up holding the id from the later insert.
                syncDependency.tasks[task.uri] =
                    task.insert(cr, sqLiteDatabase)
            }

            TASK_FIELDS -> {
                val taskFields = syncDocument as TaskFieldsEntity
                taskFields.taskId = if (syncDependency.tasks.containsKey(taskFields.taskUri)) {
                    syncDependency.tasks[taskFields.taskUri]!!.toInt()
                } else -1
                taskFields.fieldId = if (syncDependency.fields.containsKey(taskFields.fieldUri)) {
                    syncDependency.fields[taskFields.fieldUri]!!.toInt()
                } else -1
                taskFields.cropId = if (syncDependency.crops.containsKey(taskFields.cropUri)) {
                    syncDependency.crops[taskFields.cropUri]!!.toInt()
                } else -1

                taskFields.insert(cr, sqLiteDatabase)
            }

            TASK_WORKERS -> {
                val taskWorkers = syncDocument as TaskWorkersEntity
                // Task workers find their task through sharedTaskUri. Other task children use
                // their own task URI fields.
                taskWorkers.taskId = if (syncDependency.tasks.containsKey(taskWorkers.sharedTaskUri)) {
                    syncDependency.tasks[taskWorkers.sharedTaskUri]!!.toInt()
                } else -1
                taskWorkers.workerId = if (syncDependency.workers.containsKey(taskWorkers.workerUri)) {
                    syncDependency.workers[taskWorkers.workerUri]!!.toInt()
                } else -1
                taskWorkers.insert(cr, sqLiteDatabase)
            }

            RB_WORKER -> {
                val worker = syncDocument as WorkerEntity
                worker.orgId = if (syncDependency.orgs.containsKey(worker.orgUri)) {
                    syncDependency.orgs[worker.orgUri]!!.toInt()
                } else -1
                worker.userId = if (syncDependency.users.containsKey(worker.userUri)) {
                    syncDependency.users[worker.userUri]!!.toInt()
                } else -1
                // The worker status code starts at 2, which MODIFIED keeps. NEW sets it to 0 and
                // DELETED to 1, so a modified worker is stored with 2 and a deleted one with 1.
                code = 2
                when (entry.status) {
                    NEW -> code = 0
                    MODIFIED -> {}
                    DELETED -> code = 1
                }
                worker.status = code
                // Workers recorded here are later looked up by TRACK and TASK_MATERIAL_VALUES, and
                // by TASK_WORKERS entries that follow.
                syncDependency.workers[worker.uri] =
                    worker.insert(cr, sqLiteDatabase)
            }

            OPERATION -> {
                val rbOperation = syncDocument as HandbookOperationEntity
                rbOperation.orgId = if (syncDependency.orgs.containsKey(rbOperation.orgUri)) {
                    syncDependency.orgs[rbOperation.orgUri]!!.toInt()
                } else -1
                rbOperation.entityTypeId = if (syncDependency.entityTypes.containsKey(rbOperation.entityTypeUri)) {
                    syncDependency.entityTypes[rbOperation.entityTypeUri]!!.toInt()
                } else -1
                rbOperation.measureUnitFoId = if (syncDependency.units.containsKey(rbOperation.measureUnitUri)) {
                    syncDependency.units[rbOperation.measureUnitUri]!!.toInt()
                } else -1
                // Only the first entry for an operation URI in this run is inserted. Later entries
                // with the same URI are not written, whatever their status, and the map keeps the
                // first id.
                if (!syncDependency.operations.containsKey(rbOperation.uri)) {
                    syncDependency.operations[rbOperation.uri] =
                        rbOperation.insert(cr, sqLiteDatabase)
                }
            }

            ORGANIZATION_FIELD -> {
                val field = syncDocument as FieldEntity
                field.cropId = if (syncDependency.crops.containsKey(field.cropUri)) {
                    syncDependency.crops[field.cropUri]!!.toInt()
                } else -1
                field.groupId = if (syncDependency.categories.containsKey(field.groupUri)) {
                    syncDependency.categories[field.groupUri]!!.toInt()
                } else -1
                // The area is multiplied by 1000000 before the insert, so an incoming 1.5 is
                // stored as 1500000. TRACK applies the same factor to its own area.
                field.area *= 1000000
                field.status = if (entry.status == DELETED) 1 else 0
                syncDependency.fields[field.uri] =
                    field.insert(context, sqLiteDatabase)
            }

            TRACK -> {
                val track = syncDocument as TrackEntity
                // Task, field and operation ids are assigned straight from the map without toInt.
                // Vehicle and implement are both resolved from rbVehicles, so an implement must
                // arrive as an RB_VEHICLE document.
                track.taskId = if (syncDependency.tasks.containsKey(track.taskUri)) {
                    syncDependency.tasks[track.taskUri]!!
                } else -1
                track.fieldId = if (syncDependency.fields.containsKey(track.fieldUri)) {
                    syncDependency.fields[track.fieldUri]!!
                } else -1
                track.vehicleId = if (syncDependency.rbVehicles.containsKey(track.vehicleUri)) {
                    syncDependency.rbVehicles[track.vehicleUri]!!.toInt()
                } else -1
                track.implementId = if (syncDependency.rbVehicles.containsKey(track.implementUri)) {
                    syncDependency.rbVehicles[track.implementUri]!!.toInt()
                } else -1
                track.operationId = if (syncDependency.operations.containsKey(track.operationUri)) {
                    syncDependency.operations[track.operationUri]!!
                } else -1
                track.orgId = if (syncDependency.orgs.containsKey(track.orgUri)) {
                    syncDependency.orgs[track.orgUri]!!.toInt()
                } else -1
                track.workerId = if (syncDependency.workers.containsKey(track.workerUri)) {
                    syncDependency.workers[track.workerUri]!!.toInt()
                } else -1
                track.area *= 1000000
                track.status =
                    if (entry.status == DELETED) 1 else 0
                // Track ids recorded here are read by ROUTE, TRACK_SEGMENT, TRACK_HEAD_LAND and
                // the U-turn parameter insert.
                syncDependency.traks[track.uri] = track.insert(context, sqLiteDatabase)
                // The flag makes the TRACK_LEARN_SHOW preference write happen only on the first
                // track this instance ever sees.
                if (!trackSyncFlag) {
                    trackSyncFlag = true
                    lanviLinSettings.setPref("TRACK_LEARN_SHOW", false)
                }
            }

            ENTITY_TYPE -> {
                val entityType = syncDocument as EntityType
                // Like operations and organizations, only the first occurrence of an entity type
                // URI is inserted. Operations, entity properties, points of interest and
                // reference-book vehicles resolve their entity type through this map.
                if (!syncDependency.entityTypes.containsKey(entityType.uri)) syncDependency.entityTypes[entityType.uri] =
                    entityType.insert(cr, sqLiteDatabase)
            }

            // Property types, measure unit types, users, categories, POI categories and seasons
            // are inserted on every entry with no status handling, so a DELETED entry is written
            // the same way as a NEW one.
            PROPERTY_TYPE -> syncDependency.propertyTypes[syncDocument.uri] =
                (syncDocument as PropertyType).insert(cr, sqLiteDatabase)

            PROPERTY -> {
                val property = syncDocument as Property
                // The property type must already have been synced in this run. Otherwise
                // propertyTypeId is -1.
                property.propertyTypeId = if (syncDependency.propertyTypes.containsKey(property.propertyTypeUri)) {
                    syncDependency.propertyTypes[property.propertyTypeUri]!!.toInt()
                } else -1
                syncDependency.properties[property.uri] =
                    property.insert(cr, sqLiteDatabase)
            }

            // Deleted entity properties are skipped entirely: nothing is written and nothing is
            // recorded.
            ENTITY_PROPERTY -> if (entry.status != DELETED) {
                val entityProperty = syncDocument as EntityProperty
                entityProperty.propertyTypeId =
                    if (syncDependency.propertyTypes.containsKey(entityProperty.propertyTypeUri)) {
                        syncDependency.propertyTypes[entityProperty.propertyTypeUri]!!.toInt()
                    } else -1
                entityProperty.entityTypeId =
                    if (syncDependency.entityTypes.containsKey(entityProperty.entityTypeUri)) {
                        syncDependency.entityTypes[entityProperty.entityTypeUri]!!.toInt()
                    } else -1
                entityProperty.insert(cr, sqLiteDatabase)
            }

            // Only the first entry for an organization URI is inserted. Nearly every other branch
            // resolves orgId from this map, so organizations must come early in the entry list.
            ORGANIZATION -> if (!syncDependency.orgs.containsKey(syncDocument.uri)) {
                syncDependency.orgs[(syncDocument as OrganizationEntity).uri] =
                    syncDocument.insert(cr, sqLiteDatabase)
            }

            PROPERTY_VALUES -> {
                val propertyValues = syncDocument as PropertyValues
                propertyValues.propertyId = if (syncDependency.properties.containsKey(propertyValues.propertyUri)) {
                    syncDependency.properties[propertyValues.propertyUri]!!.toInt()
                } else -1
                propertyValues.insert(cr, sqLiteDatabase)
            }

            FERTILIZER, NWR, POL, SEED, PRODUCT -> {
                val material = syncDocument as CommonMaterialEntity
                // The material kind is taken from the third slash-separated segment of its URI:
                // "a/b/SEED/7" splits into a, b, SEED, 7 and gives "SEED". A URI with fewer than
                // three segments throws ArrayIndexOutOfBoundsException, which ends the
                // transaction.
                material.type = material.uri.split("/").toTypedArray()[2]
                material.unitFoId = if (syncDependency.units.containsKey(material.unitUri)) {
                    syncDependency.units[material.unitUri]!!.toInt()
                } else -1
                material.status =
                    if (entry.status == DELETED) 1 else 0
                // The materials map serves both TASK_MATERIAL and VEHICLE. The vehicle resolves
                // its polUri here, so the matching material must precede the vehicle.
                syncDependency.materials[material.uri] =
                    material.insert(cr, sqLiteDatabase)
            }

            TASK_MATERIAL -> {
                val taskMaterials = syncDocument as TaskMaterialsEntity
                // The owning task is looked up through fkURI, not through a field named after the
                // task.
                taskMaterials.taskId = if (syncDependency.tasks.containsKey(taskMaterials.fkURI)) {
                    syncDependency.tasks[taskMaterials.fkURI]!!.toInt()
                } else -1
                taskMaterials.materialId =
                    if (syncDependency.materials.containsKey(taskMaterials.materialUri)) {
                        syncDependency.materials[taskMaterials.materialUri]!!.toInt()
                    } else -1
                taskMaterials.fieldId = if (syncDependency.fields.containsKey(taskMaterials.fieldUri)) {
                    syncDependency.fields[taskMaterials.fieldUri]!!.toInt()
                } else -1
                // Task material ids are needed by both TASK_MATERIAL_VALUES and
                // TASK_MATERIAL_RATE, so those types must follow.
                syncDependency.taskMaterials[taskMaterials.uri] =
                    taskMaterials.insert(cr, sqLiteDatabase)
            }

            TASK_MATERIAL_VALUES -> {
                val taskMaterialsValues = syncDocument as TaskMaterialsValuesEntity
                taskMaterialsValues.taskMaterialId =
                    if (syncDependency.taskMaterials.containsKey(taskMaterialsValues.taskMaterialURI)) {
                        syncDependency.taskMaterials[taskMaterialsValues.taskMaterialURI]!!.toInt()
                    } else -1
                taskMaterialsValues.taskMaterialsValuesUmId =
                    if (syncDependency.units.containsKey(taskMaterialsValues.taskMaterialsValuesUmUri)) {
                        syncDependency.units[taskMaterialsValues.taskMaterialsValuesUmUri]!!.toInt()
                    } else -1
                taskMaterialsValues.workerId =
                    if (syncDependency.workers.containsKey(taskMaterialsValues.workerUri)) {
                        syncDependency.workers[taskMaterialsValues.workerUri]!!.toInt()
                    } else -1
                // Recorded only for TASK_MATERIAL_RATE, which links a rate to one of these value
                // rows.
                syncDependency.taskMaterialValues[taskMaterialsValues.uri] =
                    taskMaterialsValues.insert(cr, sqLiteDatabase)
            }

            TASK_OPERATION_PARAMETER_VALUE -> {
                val taskOperationParameterValue = syncDocument as TaskOperationParameterValueEntity
                taskOperationParameterValue.taskId =
                    if (syncDependency.tasks.containsKey(taskOperationParameterValue.taskUri)) {
                        syncDependency.tasks[taskOperationParameterValue.taskUri]!!.toInt()
                    } else -1
                taskOperationParameterValue.propertyId =
                    if (syncDependency.properties.containsKey(taskOperationParameterValue.propertyUri)) {
                        syncDependency.properties[taskOperationParameterValue.propertyUri]!!.toInt()
                    } else -1
                // Recorded only for TASK_MATERIAL_RATE, through its
                // taskOperationParamaterValueURI.
                syncDependency.taskOperationParameterValues[taskOperationParameterValue.uri] =
                    taskOperationParameterValue.insert(cr, sqLiteDatabase)
            }

            MEASURE_UNIT -> {
                val measureUnit = syncDocument as MeasureUnit
                // The unit type is resolved from measureUnitTypes, so MEASURE_UNIT_TYPE entries
                // must come before MEASURE_UNIT entries.
                measureUnit.umTypeId =
                    if (syncDependency.measureUnitTypes.containsKey(measureUnit.umTypeUri)) {
                        syncDependency.measureUnitTypes[measureUnit.umTypeUri]!!.toInt()
                    } else -1
                // The units map is read by operations, materials, task material values, rates,
                // unit converters and organization settings.
                syncDependency.units[measureUnit.uri] =
                    measureUnit.insert(cr, sqLiteDatabase)
            }

            MEASURE_UNIT_TYPE -> syncDependency.measureUnitTypes[syncDocument.uri] =
                (syncDocument as MeasureUnitTypes).insert(cr, sqLiteDatabase)

            // A rate links four parents: a task material, a unit, an operation parameter value and
            // a task material value. Any of these not synced earlier in the run is stored as -1.
            TASK_MATERIAL_RATE -> {
                val taskMaterialRate = syncDocument as TaskMaterialRateEntity
                taskMaterialRate.taskMaterialId =
                    if (syncDependency.taskMaterials.containsKey(taskMaterialRate.taskMaterialURI)) {
                        syncDependency.taskMaterials[taskMaterialRate.taskMaterialURI]!!.toInt()
                    } else -1
                taskMaterialRate.taskMaterialUmId =
                    if (syncDependency.units.containsKey(taskMaterialRate.taskMaterialUmURI)) {
                        syncDependency.units[taskMaterialRate.taskMaterialUmURI]!!.toInt()
                    } else -1
                taskMaterialRate.taskOperationParamaterValueId =
                    if (syncDependency.taskOperationParameterValues.containsKey(taskMaterialRate.taskOperationParamaterValueURI)) {
                        syncDependency.taskOperationParameterValues[taskMaterialRate.taskOperationParamaterValueURI]!!.toInt()
                    } else -1
                taskMaterialRate.taskMaterialValueId =
                    if (syncDependency.taskMaterialValues.containsKey(taskMaterialRate.taskMaterialValueURI)) {
                        syncDependency.taskMaterialValues[taskMaterialRate.taskMaterialValueURI]!!.toInt()
                    } else -1
                taskMaterialRate.insert(cr, sqLiteDatabase)
            }

            CROP -> {
                val crop = syncDocument as CropEntity
                crop.status = if (entry.status == DELETED) 1 else 0
                // Crops must come before TASK_FIELDS, ORGANIZATION_FIELD and CROP_HISTORY, which
                // resolve crop ids through this map.
                syncDependency.crops[syncDocument.uri] = crop.insert(cr, sqLiteDatabase)
            }

            USER -> syncDependency.users[syncDocument.uri] =
                (syncDocument as UserEntity).insert(cr, sqLiteDatabase)

            VEHICLE -> {
                val vehicle = syncDocument as GlVehicleEntity
                // The category comes from the categories map and the POL reference from the
                // materials map, so both CATEGORY and POL entries must precede VEHICLE.
                vehicle.categoryFoId = if (syncDependency.categories.containsKey(vehicle.categoryUri)) {
                    syncDependency.categories[vehicle.categoryUri]!!.toInt()
                } else -1
                vehicle.polFoId = if (syncDependency.materials.containsKey(vehicle.polUri)) {
                    syncDependency.materials[vehicle.polUri]!!.toInt()
                } else -1
                vehicle.status = if (entry.status == DELETED) 1 else 0
                syncDependency.vehicles[vehicle.uri] = vehicle.insert(cr, sqLiteDatabase)
            }

            // Unlike the plain path, the implement type is resolved from the implementsDictionary
            // map that IMPLEMENT_TYPE entries filled earlier in this run, not by querying the
            // table. The operation type is resolved through entityTypes.
            RB_VEHICLE -> {
                val rbVehicle = syncDocument as RbVehicleEntity
                rbVehicle.orgId = if (syncDependency.orgs.containsKey(rbVehicle.orgUri)) {
                    syncDependency.orgs[rbVehicle.orgUri]!!.toInt()
                } else -1
                rbVehicle.glVehicleFoId = if (syncDependency.vehicles.containsKey(rbVehicle.glVehicleUri)) {
                    syncDependency.vehicles[rbVehicle.glVehicleUri]!!.toInt()
                } else -1
                rbVehicle.status = if (entry.status == DELETED) 1 else 0
                rbVehicle.operationTypeId = if (syncDependency.entityTypes.containsKey(rbVehicle.operationTypeUri)) {
                    syncDependency.entityTypes[rbVehicle.operationTypeUri]!!.toInt()
                } else -1
                rbVehicle.implementTypeId = if (syncDependency.implementsDictionary.containsKey(rbVehicle.implementTypeUri)) {
                    syncDependency.implementsDictionary[rbVehicle.implementTypeUri]!!.toInt()
                } else -1

                // The rbVehicles map is the source for track vehicles and implements, task
                // machinery, ASB installations, tram lines, sections and implement coefficients.
                syncDependency.rbVehicles[rbVehicle.uri] =
                    rbVehicle.insert(cr, sqLiteDatabase)
            }

            CATEGORY -> syncDependency.categories[syncDocument.uri] =
                (syncDocument as HandbookCategoryEntity).insert(cr, sqLiteDatabase)

            // Task machinery must come after both its task and its reference-book vehicle.
            TASK_RB_VEHICLE -> {
                val taskMachinery = syncDocument as TaskMachineryEntity
                taskMachinery.taskId = if (syncDependency.tasks.containsKey(taskMachinery.taskUri)) {
                    syncDependency.tasks[taskMachinery.taskUri]!!.toInt()
                } else -1
                taskMachinery.vehicleId =
                    if (syncDependency.rbVehicles.containsKey(taskMachinery.vehicleUri)) {
                        syncDependency.rbVehicles[taskMachinery.vehicleUri]!!.toInt()
                    } else -1
                taskMachinery.insert(cr, sqLiteDatabase)
            }

            GEO_POI_CATEGORY -> syncDependency.poiCategories[syncDocument.uri] =
                (syncDocument as POICategory).insert(cr, sqLiteDatabase)

            // Deleted points of interest are skipped. Otherwise field, entity type, POI category
            // and organization are all resolved before the insert.
            GEO_POI -> if (entry.status != DELETED) {
                val poi = syncDocument as PointOfInterest
                poi.fieldId = if (syncDependency.fields.containsKey(poi.fieldUri)) {
                    syncDependency.fields[poi.fieldUri]!!.toInt()
                } else -1
                poi.entityTypeId = if (syncDependency.entityTypes.containsKey(poi.entityTypeUri)) {
                    syncDependency.entityTypes[poi.entityTypeUri]!!.toInt()
                } else -1
                poi.poiCategoryFoId = if (syncDependency.poiCategories.containsKey(poi.poiCategoryUri)) {
                    syncDependency.poiCategories[poi.poiCategoryUri]!!.toInt()
                } else -1
                poi.orgId = if (syncDependency.orgs.containsKey(poi.orgUri)) {
                    syncDependency.orgs[poi.orgUri]!!.toInt()
                } else -1
                poi.insert(context, sqLiteDatabase)
            }

            MEASURE_UNIT_CONVERTER -> {
                val muc = syncDocument as MeasureUnitConverter
                muc.sourceUmId =
                    if (syncDependency.units.containsKey(muc.sourceUmUri)) {
                        syncDependency.units[muc.sourceUmUri]!!.toInt()
                    } else -1
                muc.targetUmId =
                    if (syncDependency.units.containsKey(muc.targetUmUri)) {
                        syncDependency.units[muc.targetUmUri]!!.toInt()
                    } else -1
                muc.insert(cr, sqLiteDatabase)
            }

            DOCUMENT_ATTACHMENT -> {
                val attachment = syncDocument as DocumentAttachmentEntity
                // An attachment without a URL triggers a request to load one, keyed by the
                // attachment URI, while the transaction is still open. The client is built on
                // first need from OAuthHelper credentials and the sync URL plus "/RESTService",
                // then cached in the companion.
                if (attachment.url.isNullOrBlank()) {
                    val client = attachmentClient ?: ImageURLClient(
                        OAuthHelper.getInstance(context).credentials,
                        ServerURLHelper.getSyncURL() + "/RESTService"
                    ).also { attachmentClient = it }
                    attachment.url = client.load(fkUri = attachment.uri)
                }
                Log.i("SYNC_DOC_ATT", attachment.toString())
                attachment.insert(cr, sqLiteDatabase)
            }

            USER_DEVICE -> (syncDocument as UserDeviceEntity).insert(cr, sqLiteDatabase)

            ORGANIZATION_SETTING -> {
                val osd = syncDocument as ConverterSettings
                // Organization settings receive the whole units map through fillFk before being
                // inserted.
                osd.fillFk(syncDependency.units)
                osd.insert(cr, sqLiteDatabase)
            }

            SEASON -> syncDependency.seasons[syncDocument.uri] =
                (syncDocument as SeasonsEntity).insert(cr, sqLiteDatabase)

            CROP_HISTORY -> {
                val cropHistory = syncDocument as FieldsCropHistory
                // Crop history needs a season, two crops (current and previous) and a field, all
                // synced earlier in the run. Each missing parent becomes -1.
                cropHistory.seasonId = if (syncDependency.seasons.containsKey(cropHistory.seasonUri)) {
                    syncDependency.seasons[cropHistory.seasonUri]!!.toInt()
                } else -1
                cropHistory.cropId = if (syncDependency.crops.containsKey(cropHistory.cropUri)) {
                    syncDependency.crops[cropHistory.cropUri]!!.toInt()
                } else -1
                cropHistory.prevCropId = if (syncDependency.crops.containsKey(cropHistory.prevCropUri)) {
                    syncDependency.crops[cropHistory.prevCropUri]!!.toInt()
                } else -1
                cropHistory.fieldId = if (syncDependency.fields.containsKey(cropHistory.fieldUri)) {
                    syncDependency.fields[cropHistory.fieldUri]!!.toInt()
                } else -1
                cropHistory.insert(cr, sqLiteDatabase)
            }

            // Deleted routes are skipped. mainRouteId is resolved from the routes map, so a main
            // route must precede the routes that point to it.
            ROUTE -> if (entry.status != DELETED) {
                val route = syncDocument as RouteEntity
                route.fieldId = if (syncDependency.fields.containsKey(route.fieldUri)) {
                    syncDependency.fields[route.fieldUri]!!
                } else -1
                route.taskId = if (syncDependency.tasks.containsKey(route.taskUri)) {
                    syncDependency.tasks[route.taskUri]!!
                } else -1
                route.trackId = if (syncDependency.traks.containsKey(route.trackUri)) {
                    syncDependency.traks[route.trackUri]!!
                } else -1
                route.mainRouteId = if (syncDependency.routes.containsKey(route.mainRouteUri)) {
                    syncDependency.routes[route.mainRouteUri]!!
                } else -1
                route.orgId = if (syncDependency.orgs.containsKey(route.orgUri)) {
                    syncDependency.orgs[route.orgUri]!!.toInt()
                } else -1
                // Recorded route ids are used by ROUTE_MAP, TRAM_LINE and later sub-routes.
                syncDependency.routes[route.uri] = route.insert(context, sqLiteDatabase)
            }

            ROUTE_MAP -> if (entry.status != DELETED) {
                val routeMap = syncDocument as RouteMapEntity
                // Deleted route maps are skipped. The route and organization must already be in
                // the maps.
                routeMap.routeId = if (syncDependency.routes.containsKey(routeMap.routeUri)) {
                    syncDependency.routes[routeMap.routeUri]!!
                } else -1
                routeMap.orgId = if (syncDependency.orgs.containsKey(routeMap.orgUri)) {
                    syncDependency.orgs[routeMap.orgUri]!!.toInt()
                } else -1
                routeMap.insert(context, sqLiteDatabase)
            }

            TRACK_SEGMENT -> if (entry.status != DELETED) {
                val trackSegment = syncDocument as TrackSegment
                // Deleted track segments are skipped. The segment is linked to its organization
                // and to a track from traks.
                trackSegment.orgId = if (syncDependency.orgs.containsKey(trackSegment.orgUri)) {
                    syncDependency.orgs[trackSegment.orgUri]!!.toInt()
                } else -1
                trackSegment.trackId = if (syncDependency.traks.containsKey(trackSegment.trackUri)) {
                    syncDependency.traks[trackSegment.trackUri]!!.toInt()
                } else -1
                trackSegment.insert(context, sqLiteDatabase)
            }

            // Equipment stock is inserted whatever the status, including DELETED. IMPLEMENT_TYPE
            // below behaves the same way, while most GPS-guidance types skip deletions.
            EQUIPMENT_STOCK -> insertEquipmentStock(syncDocument as EquipmentStockSync)

            EQUIPMENT_SETTINGS -> if (entry.status != DELETED) {
                insertEquipmentSettings(syncDocument as EquipmentSettingsSync)
            }

            ASB_INSTALLATION -> if (entry.status != DELETED) {
                insertAsbInstallation(syncDocument as AsbInstallationSync)
            }

            ASB_ADJUSTMENT -> if (entry.status != DELETED) {
                insertAsbAdjustment(syncDocument as AsbAdjustmentSync)
            }

            NTRIP_PRESET -> if (entry.status != DELETED) {
                insertNtripPerset(syncDocument as NtripPresetsSync)
            }

            IMPLEMENT_TYPE -> insertImplementDictionary(syncDocument as ImplementsDictionarySync)

            FIELD_HEAD_LAND -> if (entry.status != DELETED) {
                val headLandsEntity = syncDocument as FieldHeadLandsEntity
                headLandsEntity.orgId = if (syncDependency.orgs.containsKey(headLandsEntity.orgUri)) {
                    syncDependency.orgs[headLandsEntity.orgUri]!!.toInt()
                } else -1
                headLandsEntity.fieldId = if (syncDependency.fields.containsKey(headLandsEntity.fieldUri)) {
                    syncDependency.fields[headLandsEntity.fieldUri]!!.toInt()
                } else -1

                // Headland ids are recorded so that TRACK_HEAD_LAND entries can resolve
                // headlandUri.
                syncDependency.fieldHeadlands[headLandsEntity.uri] = headLandsEntity.insert(context, sqLiteDatabase)
            }

            UTURN_PARAMS -> if (entry.status != DELETED) {
                insertTrackUTurnParameters(syncDocument as TrackUTurnParametersSync)
            }

            TRACK_HEAD_LAND -> if (entry.status != DELETED) {
                val trackHeadlandEntity = syncDocument as TrackHeadlandEntity
                trackHeadlandEntity.orgId =
                    if (syncDependency.orgs.containsKey(trackHeadlandEntity.orgUri)) {
                        syncDependency.orgs[trackHeadlandEntity.orgUri]!!.toInt()
                    } else -1
                trackHeadlandEntity.trackId =
                    if (syncDependency.traks.containsKey(trackHeadlandEntity.trackUri)) {
                        syncDependency.traks[trackHeadlandEntity.trackUri]!!.toInt()
                    } else -1
                // Track headlands join three maps: the organization, a track from traks and a
                // field headland from fieldHeadlands.
                trackHeadlandEntity.headlandId =
                    if (syncDependency.fieldHeadlands.containsKey(trackHeadlandEntity.headlandUri)) {
                        syncDependency.fieldHeadlands[trackHeadlandEntity.headlandUri]!!.toInt()
                    } else -1

                trackHeadlandEntity.insert(context, sqLiteDatabase)
            }

            TRAM_LINE -> if (entry.status != DELETED) {
                insertTramLine(syncDocument as TramLineSync)
            }

            // MAP_LAYER is the one GPS-guidance type that passes the status on, so a deleted layer
            // is still written, with status 1.
            MAP_LAYER -> insertFieldMapLayersSync(
                syncDocument as FieldMapLayersSync,
                entry.status,
                sqLiteDatabase
            )

            MAP_LAYER_TASK -> if (entry.status != DELETED) {
                insertTaskFieldLayerSync(syncDocument as TaskFieldLayersSync)
            }

            SECTION -> if (entry.status != DELETED) {
                insertSection(syncDocument as SectionEntitySync)
            }

            REFBOOK -> if (entry.status != DELETED) {
                insertRefbook(syncDocument as RefbookSync)
            }

            IMPLEMENT_VEHICLE_COEFFICIENT -> if (entry.status != DELETED) {
                insertImplementCoefficient(syncDocument as ImplementVehicleCoefficientSync)
            }

            // Polygons are not saved as documents in this path. insertFieldMapLayersSync inserts
            // them from each layer's vectorLayer.
            MAP_LAYER_POLYGON -> Unit

            else -> Unit
        }
    }

    /**
     * Maps the stock document with its resolved orgId, inserts it through the Room DAO and records
     * the returned row id. Equipment settings and ASB installations read that id through
     * equipmentStockUri.
     */
    private fun insertEquipmentStock(stockSync: EquipmentStockSync) {
        val orgId = if (syncDependency.orgs.containsKey(stockSync.orgUri)) {
            syncDependency.orgs[stockSync.orgUri]!!.toInt()
        } else -1
        val equipmentStock = toEquipmentStockDb(stockSync = stockSync, orgId = orgId)
        val id = dbSyncHelper.database.equipmentStockDao().insert(equipmentStock)
        syncDependency.stock[stockSync.uri] = id
    }

    /**
     * Keys are name and providerType joined by a comma, so "A" and "B" give "A,B". The set belongs
     * to the instance and is never cleared. Once a key is present, later settings with the same
     * name and provider type are not inserted, even in a later save.
     */
    private val equipmentSet = hashSetOf<String>()
    private fun insertEquipmentSettings(equipmentSettingsSync: EquipmentSettingsSync) {
        val orgId = if (syncDependency.orgs.containsKey(equipmentSettingsSync.orgUri)) {
            syncDependency.orgs[equipmentSettingsSync.orgUri]!!.toInt()
        } else -1

        val equipmentStockId =
            if (syncDependency.stock.containsKey(equipmentSettingsSync.equipmentStockUri)) {
                syncDependency.stock[equipmentSettingsSync.equipmentStockUri]!!.toInt()
            } else -1
        // The mapper builds the row first, and copy then replaces orgId and equipmentStockId with
        // the ids resolved in this run.
        val equipmentSettings = toEquipmentSettingsDB(equipmentSettingsSync).copy(
            orgId = orgId,
            equipmentStockId = equipmentStockId
        )
        val equipmentSetData = equipmentSettings.name + "," + equipmentSettings.providerType
        if (!equipmentSet.contains(equipmentSetData)) {
            equipmentSet.add(equipmentSetData)
            dbSyncHelper.database.equipmentSettingsDao().insert(equipmentSettings)
        }
    }

    /**
     * An installation needs its organization, equipment stock and reference-book vehicle. The new
     * row id is recorded in the installation map so that ASB adjustments can link to it.
     */
    private fun insertAsbInstallation(asbInstallationSync: AsbInstallationSync) {
        val orgId = if (syncDependency.orgs.containsKey(asbInstallationSync.orgUri)) {
            syncDependency.orgs[asbInstallationSync.orgUri]!!.toInt()
        } else -1
        val stockId = if (syncDependency.stock.containsKey(asbInstallationSync.equipmentStockUri)) {
            syncDependency.stock[asbInstallationSync.equipmentStockUri]!!.toInt()
        } else -1

        val vehicleId = if (syncDependency.rbVehicles.containsKey((asbInstallationSync.vehicleUri))) {
            syncDependency.rbVehicles[asbInstallationSync.vehicleUri]!!.toInt()
        } else -1
        val asbInstallation = toAsbInstallationDB(asbInstallationSync).copy(
            organizationId = orgId,
            equipmentStockId = stockId,
            vehicleId = vehicleId
        )
        val id = dbSyncHelper.database.asbInstallationDao().insert(asbInstallation)
        syncDependency.installation[asbInstallationSync.uri] = id
    }

    private fun insertAsbAdjustment(asbAdjustmentSync: AsbAdjustmentSync) {
        val orgId = if (syncDependency.orgs.containsKey(asbAdjustmentSync.orgUri)) {
            syncDependency.orgs[asbAdjustmentSync.orgUri]!!.toInt()
        } else -1
        // Adjustments resolve their installation through the installation map filled by
        // insertAsbInstallation. An adjustment that arrives before its installation gets -1.
        val asbInstallationId =
            if (syncDependency.installation.containsKey(asbAdjustmentSync.asbInstallationUri)) {

                syncDependency.installation[asbAdjustmentSync.asbInstallationUri]!!.toInt()
            } else -1
        val asbAdjustment = toAsbAdjustmentDb(
            asbAdjustmentSync = asbAdjustmentSync,
            orgId = orgId,
            installationId = asbInstallationId
        )
        dbSyncHelper.database.asbAdjustmentDao().insert(asbAdjustment)
    }

    /**
     * The new id is stored under the URI of the mapped database object, not the sync document.
     * RB_VEHICLE entries later in the run read it through implementTypeUri.
     */
    private fun insertImplementDictionary(implementsDictionarySync: ImplementsDictionarySync) {
        val orgId = if (syncDependency.orgs.containsKey(implementsDictionarySync.orgUri)) {
            syncDependency.orgs[implementsDictionarySync.orgUri]!!.toInt()
        } else -1
        val implementsDictionaryDB = toDictionaryTranslationDB(
            implementsDictionarySync = implementsDictionarySync,
            orgId = orgId
        )
        val id = dbSyncHelper.database.implementsDictionaryDao().insert(implementsDictionaryDB)
        syncDependency.implementsDictionary[implementsDictionaryDB.uri] = id
    }

    /**
     * Only the organization is resolved. The preset is then inserted through the NTRIP providers
     * DAO.
     */
    private fun insertNtripPerset(ntripPresetsSync: NtripPresetsSync) {
        val orgId = if (syncDependency.orgs.containsKey(ntripPresetsSync.orgUri)) {
            syncDependency.orgs[ntripPresetsSync.orgUri]!!.toInt()
        } else -1
        val preset = mapToNtripPresetDB(
            ntripPresetsSync = ntripPresetsSync,
            organizationId = orgId
        )
        dbSyncHelper.database.ntripProvidersDao().insert(preset)
    }

    /**
     * U-turn parameters link to a track from traks, so the TRACK entry must come first.
     */
    private fun insertTrackUTurnParameters(trackUTurnParametersSync: TrackUTurnParametersSync) {
        val orgId = if (syncDependency.orgs.containsKey(trackUTurnParametersSync.orgUri)) {
            syncDependency.orgs[trackUTurnParametersSync.orgUri]!!.toInt()
        } else -1
        val trackId = if (syncDependency.traks.containsKey(trackUTurnParametersSync.trackUri)) {
            syncDependency.traks[trackUTurnParametersSync.trackUri]!!.toInt()
        } else -1
        val turnParameters = toTrackUTurnParametersDB(
            trackUTurnParametersSync = trackUTurnParametersSync,
            trackId = trackId,
            orgId = orgId
        )
        dbSyncHelper.database.trackUTurnParametersDao().insert(turnParameters)
    }

    /**
     * Order of work: resolve organization and field, insert the layer and record its id, insert
     * its legends, then insert one polygon per vectorLayer element. The when over Status covers
     * NEW, MODIFIED and DELETED with no else, storing 0 for the first two and 1 for DELETED.
     */
    private fun insertFieldMapLayersSync(
        fieldMapLayersSync: FieldMapLayersSync,
        documentStatus: Status,
        sqLiteDatabase: SQLiteDatabase
    ) {
        val orgId = if (syncDependency.orgs.containsKey(fieldMapLayersSync.orgUri)) {
            syncDependency.orgs[fieldMapLayersSync.orgUri]!!.toInt()
        } else -1
        val fieldId = if (syncDependency.fields.containsKey(fieldMapLayersSync.fieldUri)) {
            syncDependency.fields[fieldMapLayersSync.fieldUri]!!.toInt()
        } else -1
        val status = when (documentStatus) {
            NEW, MODIFIED -> 0
            DELETED -> 1
        }

        val fieldMapLayers = toFieldMapLayersDB(
            fieldMapLayersSync = fieldMapLayersSync,
            orgId = orgId,
            fieldId = fieldId,
            status = status
        )
        val fieldMapLayerId = dbSyncHelper.database.fieldMapLayersDao().insert(fieldMapLayers)
        syncDependency.fieldLayers[fieldMapLayers.uri] = fieldMapLayerId
        // Each legend gets the parent layer's URI set on the sync object. It is then inserted with
        // the layer's row id converted to Int.
        fieldMapLayersSync.layerLegend?.forEach { layerLegend ->
            layerLegend.fieldMapLayerUri = fieldMapLayers.uri
            insertLayerLegendSync(layerLegend, fieldMapLayerId.toInt())
        }
        // Each element must be a JSON object, or getJSONObject throws and the transaction ends.
        // orgId and fieldMapLayerId are set after updateFromJson, so they override whatever the
        // JSON supplied.
        fieldMapLayersSync.vectorLayer?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val polygon = MapLayerPolygonEntity()
                polygon.updateFromJson(jsonArray.getJSONObject(i))
                polygon.orgId = orgId
                polygon.fieldMapLayerId = fieldMapLayerId.toInt()
                polygon.insert(context, sqLiteDatabase)
            }
        }
    }

    /**
     * Maps the legend with the layer id supplied by the caller and inserts it. No URI lookup
     * happens here.
     */
    private fun insertLayerLegendSync(layerLegendSync: LayerLegendSync, fieldMapLayerId: Int) {
        val layerLegend = toLayerLegendDB(layerLegendSync, fieldMapLayerId)
        dbSyncHelper.database.layerLegendDao().insert(layerLegend)
    }

    /**
     * The layer is resolved from fieldLayers, so MAP_LAYER must come first. The value passed as
     * taskFieldId is looked up in the tasks map by taskUri.
     */
    private fun insertTaskFieldLayerSync(taskFieldLayersSync: TaskFieldLayersSync) {
        val orgId = if (syncDependency.orgs.containsKey(taskFieldLayersSync.orgUri)) {
            syncDependency.orgs[taskFieldLayersSync.orgUri]!!.toInt()
        } else -1
        val fieldLayerId =
            if (syncDependency.fieldLayers.containsKey(taskFieldLayersSync.mapLayerUri)) {
                syncDependency.fieldLayers[taskFieldLayersSync.mapLayerUri]!!.toInt()
            } else -1
        val taskFieldId = if (syncDependency.tasks.containsKey(taskFieldLayersSync.taskUri)) {
            syncDependency.tasks[taskFieldLayersSync.taskUri]!!.toInt()
        } else -1

        val taskFieldLayersDb = toTaskFieldLayersDB(
            taskFieldLayersSync = taskFieldLayersSync,
            orgId = orgId,
            fieldMapLayerId = fieldLayerId,
            taskFieldId = taskFieldId
        )
        dbSyncHelper.database.taskFieldLayersDao().insert(taskFieldLayersDb)
    }

    /**
     * A tram line needs its route from the routes map and its implement from rbVehicles. Each
     * missing one becomes -1.
     */
    private fun insertTramLine(tramLineSync: TramLineSync) {
        val orgId = if (syncDependency.orgs.containsKey(tramLineSync.orgUri)) {
            syncDependency.orgs[tramLineSync.orgUri]!!.toInt()
        } else -1
        val routeId = if (syncDependency.routes.containsKey(tramLineSync.routeUri)) {
            syncDependency.routes[tramLineSync.routeUri]!!.toInt()
        } else -1
        val implementId = if (syncDependency.rbVehicles.containsKey(tramLineSync.implementUri)) {
            syncDependency.rbVehicles[tramLineSync.implementUri]!!.toInt()
        } else -1
        val tramLine = toTramLineDB(
            tramLineSync = tramLineSync,
            orgId = orgId,
            routeId = routeId,
            implementId = implementId
        )
        dbSyncHelper.database.tramLineDao().insert(tramLine)
    }

    /**
     * Every refbook is inserted. For type "STEER_READY_TRACTOR", data is parsed as a JSON array
     * and handed to syncVehicleRefbook together with the new row id. Data that is not a JSON array
     * throws JSONException and ends the transaction.
     */
    private fun insertRefbook(refbookSync: RefbookSync) {
        val refbook = toRefbookDb(refbookSync)
        val id = dbSyncHelper.database.refbookDao().insert(refbook)
        if (refbookSync.refbookType == "STEER_READY_TRACTOR") {
            val jsonObject = JSONArray(refbookSync.data)
            dbSyncHelper.syncVehicleRefbook(jsonArray = jsonObject, refbookId = id.toInt())
        }
    }

    /**
     * Only the organization and reference-book vehicle are resolved. The section row is built by
     * toSection and inserted through sectionDao.
     */
    private fun insertSection(sectionEntitySync: SectionEntitySync) {
        val orgId = if (syncDependency.orgs.containsKey(sectionEntitySync.orgUri)) {
            syncDependency.orgs[sectionEntitySync.orgUri]!!.toInt()
        } else -1

        val vehicleId = if (syncDependency.rbVehicles.containsKey(sectionEntitySync.vehicleUri)) {
            syncDependency.rbVehicles[sectionEntitySync.vehicleUri]!!.toInt()
        } else -1

        dbSyncHelper.database.sectionDao().insert(toSection(sectionEntitySync, orgId, vehicleId))
    }

    /**
     * Vehicle and implement are both resolved from rbVehicles. orgId is passed as the literal 0
     * and is not looked up.
     */
    private fun insertImplementCoefficient(coefficientSync: ImplementVehicleCoefficientSync) {
        val vehicleId = if (syncDependency.rbVehicles.containsKey(coefficientSync.vehicleUri)) {
            syncDependency.rbVehicles[coefficientSync.vehicleUri]!!.toInt()
        } else -1
        val implementId = if (syncDependency.rbVehicles.containsKey(coefficientSync.implementUri)) {
            syncDependency.rbVehicles[coefficientSync.implementUri]!!.toInt()
        } else -1

        val coefficientDb = toImplementVehicleCoefficientDB(
            coefficientSync, orgId = 0, implementId = implementId, vehicleId = vehicleId
        )
        dbSyncHelper.database.implementVehicleCoefficientDao().insert(coefficientDb)
    }


    /**
     * For each vehicle whose categoryFoId matches a category foId, replaces categoryFoId with an
     * enum ordinal. TRAILER maps to TRAILER's ordinal, and any other category type maps to
     * VEHICLE's. Vehicles with no matching category are left unchanged.
     */
    fun updateVehicleIdToEnum(context: Context) {
        val contentResolver = context.contentResolver
        val rbCategories = HandbookCategoryDBHelper.getHandbookCategoryList(contentResolver)
        for (vehicle in VehicleDBHelper.getGlVehicles(contentResolver)) {
            rbCategories.find {
                it.foId == vehicle.categoryFoId
            }?.let {
                vehicle.categoryFoId = when (it.categoryTypeStr) {
                    CategoryTypeHelper.CategoryTypeEnum.TRAILER.name -> CategoryTypeHelper.CategoryTypeEnum.TRAILER.ordinal
                    CategoryTypeHelper.CategoryTypeEnum.VEHICLE.name -> CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal
                    else -> CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal
                }
                VehicleDBHelper.updateGlVehicle(contentResolver, vehicle)
            }
        }
    }

    /**
     * Reset to an empty string at the start of each save and overwritten per entry. Only this
     * class can assign it.
     */
    var currentSyncEntity = ""
        private set

    /**
     * When null, progress is not reported. The plain save reports after every entry; the
     * transactional save reports every tenth, with its offset added.
     */
    var documentLoadListener: LoadDocumentsProgressListener? = null
    /**
     * Built at construction from the shared SelriVelSpatiaDatabase instance. The bulk transaction,
     * the refbook step and the GPS-guidance inserts all write through it.
     */
    private val dbSyncHelper: DatabaseSyncHandler = DatabaseSyncHandler(
        context = context,
        database = SelriVelSpatiaDatabase.getInstance(context = context)
    )

    /**
     * Fills name and vehicle_type on rb_vehicles rows whose name is null, copying from the linked
     * gl_vehicles row. CategoryId 1 gives 'VEHICLE', 10 gives 'TRAILER' and any other value gives
     * an empty string. A row with no linked gl_vehicles row receives NULL from both subqueries.
     */
    fun migrateFormGltoRbVehicle() {
        val query = "update rb_vehicles set name = " +
                "(select g.name from gl_vehicles g where g._id = rb_vehicles.glVehicleId ), " +
                "vehicle_type = ( select case g.CategoryId " +
                "WHEN 1 THEN 'VEHICLE' " +
                "WHEN 10 THEN 'TRAILER' " +
                "ELSE '' END as vehicle_type from gl_vehicles g where g._id = rb_vehicles.glVehicleId) " +
                "where name is null "
        lanviLinDBHelper.rawQuery(context.contentResolver, query)
    }
}
