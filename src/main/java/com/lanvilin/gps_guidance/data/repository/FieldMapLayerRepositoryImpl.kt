/*
 * Stores field map layers, their legend entries and the links between tasks and layers in the
 * local SelriVelSpatiaDatabase, and turns layer and legend writes into DocumentChange records
 * offered to DocumentSync. Writes look up the main organization and the layer's field through the
 * content resolver, because the sync documents need the organization foId and the organization and
 * field URIs. Inserts and deletes queue their changes and then call DocumentSync.runSync, while
 * updateFieldLayerEntity only queues its change. Reads attach the URL of the attachment whose
 * foreign-key URI is the layer's uri, and deleteLayer marks a layer with status 1 instead of
 * removing its row.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayerDB
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayerEntity
import com.lanvilin.gps_guidance.data.mapper.toFieldMapLayersSync
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendDB
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendEntity
import com.lanvilin.gps_guidance.data.mapper.toLayerLegendSync
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersEntity
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersSync
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.data.FieldMapLayersSync
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class FieldMapLayerRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : FieldMapLayerRepository {

    /**
     * The layer row is inserted first so that its generated id can serve as the layer key of each
     * legend row. The sync document is built from the row before that id is copied in, and the
     * method returns the syncUri carried by that document.
     */
    override suspend fun insertFieldLayerData(fieldLayerData: FieldLayerData): String {
        val orgDB = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val fieldDB = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldLayerData.fieldMapLayer.fieldId.toLong())
        val fieldLayerDB = fieldLayerData.fieldMapLayer.toFieldMapLayerDB(
            organizationId = orgDB.foId,
            createdById = 0
        )
        // The DAO returns the new row id as a Long, which is narrowed to Int here and used for
        // every legend below.
        val createdLayerId = database.fieldMapLayersDao().insert(fieldLayerDB).toInt()
        val fieldLayerSync = fieldLayerDB.toFieldMapLayersSync(orgDB.uri, fieldDB.uri)
        var documentChange = DocumentChange.creation(fieldLayerSync)
        DocumentSync.offer(documentChange)
        // update fieldLayer to set sync uri in local database
        val updatedFieldLayerDb = fieldLayerDB.copy(id = createdLayerId, uri = fieldLayerSync.syncUri)
        database.fieldMapLayersDao().update(updatedFieldLayerDb)

        // Each legend points to the layer by createdLayerId locally and by the layer's syncUri in
        // its sync document. For a layer with three legends, this makes three inserts, three
        // creation documents and three updates.
        fieldLayerData.layerLegend.forEach {
            val legendDB = it.toLayerLegendDB(orgDB.foId, createdLayerId)
            val createdLegendId = database.layerLegendDao().insert(legendDB).toInt()
            documentChange = DocumentChange.creation(legendDB.toLayerLegendSync(updatedFieldLayerDb.uri))
            DocumentSync.offer(documentChange)
            // update legend to set its generated id in local database
            val updatedLegendDb = legendDB.copy(id = createdLegendId)
            database.layerLegendDao().update(updatedLegendDb)
        }
        // Sync runs once, after the layer and all its legends are queued, so they go out in the
        // same run.
        DocumentSync.runSync(context)
        return updatedFieldLayerDb.uri
    }

    /**
     * Builds the before document from the stored row and the after document from the given entity,
     * queues them as one modification and then overwrites the row. The before document is null
     * when no row has that id. createdById is always 0. runSync is not called here, so the change
     * waits for a later sync run. The return value is whatever the DAO update reports.
     */
    override suspend fun updateFieldLayerEntity(fieldMapLayerEntity: FieldMapLayerEntity): Int {
        val orgDB = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val fieldDB = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldMapLayerEntity.fieldId.toLong())
        val fieldMapLayer = database.fieldMapLayersDao().getFieldMapLayersById(fieldMapLayerEntity.id)
        val currentFieldMapLayer = fieldMapLayer?.toFieldMapLayersSync(orgDB.uri, fieldDB.uri)
        val updatedFieldLayer = fieldMapLayerEntity.toFieldMapLayerDB(
            organizationId = orgDB.foId,
            createdById = 0
        )
        val newLayerEntity = updatedFieldLayer.toFieldMapLayersSync(orgDB.uri, fieldDB.uri)

        // The modification is opened with the old state and closed with the new one, so
        // endModification must follow startModification on the same change object.
        val documentChange = DocumentChange.startModification(currentFieldMapLayer)
        documentChange.endModification(newLayerEntity)
        DocumentSync.offer(documentChange)
        return database.fieldMapLayersDao().update(updatedFieldLayer)
    }

    override suspend fun loadFieldLayerDataByLayerId(layerId: Int): FieldLayerData {
        // The !! throws a NullPointerException when no layer has layerId. Callers must pass an
        // existing id.
        val fieldLayer =  database.fieldMapLayersDao().getFieldMapLayersById(layerId)!!.let { fieldLayer ->
            val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, fieldLayer.uri)
            fieldLayer.toFieldMapLayerEntity(attachment?.url)
        }
        val layerLegendList = database.layerLegendDao().getLayerLegendByLayerId(layerId).map {
            it.toLayerLegendEntity()
        }

        return FieldLayerData(fieldLayer, layerLegendList)
    }

    override suspend fun getFieldLayers(fieldId: Int): List<FieldMapLayerEntity> {
        return database.fieldMapLayersDao().getFieldMapLayersByField(fieldId).map {
            val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, it.uri)
            it.toFieldMapLayerEntity(attachment?.url)
        }
    }

    override suspend fun getLayerLegend(layerId: Int): List<LayerLegendEntity> {
        return database.layerLegendDao().getLayerLegendByLayerId(layerId).map {
            it.toLayerLegendEntity()
        }
    }

    /**
     * Does nothing when no layer has layerId. Otherwise, for each task link a deletion document is
     * queued before the link row is deleted. The layer itself is kept with status 1, a deletion
     * document for it is queued, and sync runs once at the end.
     */
    @Throws(DocumentProccessException::class)
    override suspend fun deleteLayer(layerId: Int) {
        val fieldMapLayer = database.fieldMapLayersDao().getFieldMapLayersById(layerId)
        fieldMapLayer?.let { layer ->
            val taskFieldLayerList = database.taskFieldLayersDao().getTaskFieldLayersByFieldMapLayerId(layerId)
            val orgDB = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            val fieldDB = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, layer.fieldId.toLong())

            taskFieldLayerList.forEach { taskFMLayer ->
                val taskDB = TaskDBHelper.getTaskEntitiesById(context.contentResolver, taskFMLayer.taskId)
                val documentSync = taskFMLayer.toTaskFieldLayersSync(
                    organizationUri = orgDB.uri,
                    fieldUri = fieldDB.uri,
                    taskUri = taskDB.uri
                )
                val documentChange = DocumentChange.deletion(documentSync)
                DocumentSync.offer(documentChange)
                database.taskFieldLayersDao().delete(taskFMLayer)
            }
            // Status 1 marks the layer as deleted, and loadTaskFieldLayersByTask treats a layer
            // with that status as missing.
            database.fieldMapLayersDao().update(layer.copy(status = 1))
            val documentChange = DocumentChange.deletion(layer.toFieldMapLayersSync(orgDB.uri, fieldDB.uri))
            DocumentSync.offer(documentChange)

            DocumentSync.runSync(context)
        }
    }

    /**
     * Runs one attachment lookup and one legend query per layer, so the cost grows with the number
     * of layers on the field.
     */
    override suspend fun loadFieldLayersDataByFieldId(fieldId: Int): List<FieldLayerData> {
        return database.fieldMapLayersDao().getFieldMapLayersByField(fieldId).map { fieldLayer ->
            val attachment = DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, fieldLayer.uri)
            val fieldLayerEntity = fieldLayer.toFieldMapLayerEntity(attachment?.url)
            val layerLegendList = database.layerLegendDao().getLayerLegendByLayerId(fieldLayerEntity.id).map {
                it.toLayerLegendEntity()
            }
            FieldLayerData(fieldLayerEntity, layerLegendList)
        }
    }

    /**
     * mapNotNull drops every link whose layer no longer exists or has status 1. The field id of
     * each result comes from its layer, not from the link row.
     */
    override suspend fun loadTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayerEntity> {
        return database.taskFieldLayersDao().getTaskFieldLayersByTask(taskId).mapNotNull {
            var fieldMapLayer = database.fieldMapLayersDao().getFieldMapLayersById(it.fieldMapLayerId)
            if (fieldMapLayer != null && fieldMapLayer.status == 1) {
                fieldMapLayer = null
            }
            fieldMapLayer?.let { f ->
                it.toTaskFieldLayersEntity(f.fieldId)
            }
        }
    }

    /**
     * Saves only to the local database and offers no DocumentChange, unlike the layer writes.
     * Returns the new row id narrowed to Int.
     */
    override suspend fun saveTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity): Int {
        val orgId = OrganizationDBHelper.getMainOrganization(context.contentResolver).foId
        return database.taskFieldLayersDao().insert(
            taskFieldLayerEntity.toTaskFieldLayersDB(
                organizationId = orgId
            )
        ).toInt()
    }

    /**
     * Removes the link locally by its own id, and no deletion document is queued.
     */
    override suspend fun deleteTaskFieldLayer(id: Int) {
        database.taskFieldLayersDao().deleteTaskFieldLayersById(id)
    }
}
