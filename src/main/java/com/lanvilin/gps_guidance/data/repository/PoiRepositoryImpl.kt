/*
 * Reads, deletes and saves points of interest through the database helper, and reports each change
 * to the document sync queue and the event logger. Saving either builds a new record or loads the
 * stored one, copies the entity's fields onto it, writes it, then reads it back in GeoJSON form so
 * the sync change carries the stored point and geometry JSON. Delete and save both log any
 * exception to the crash reporter and rethrow it, so callers still see the failure. The extension
 * at the end maps a stored point back to the domain entity and looks up its type's old name.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import java.util.Calendar

import mobi.lanvilin.sync.document.DocumentChange

internal class PoiRepositoryImpl(private val context: Context) : PoiRepository {

    /**
     * Returns the field's points whose status is not 1, each converted with
     * toPointOfInterestEntity; a field with no such points gives an empty list.
     */
    override fun loadPoiByField(fieldId: Int): List<PointOfInterestEntity> {
        return DBHelper.POI_DB_HELPER.getPoiByField(context, fieldId.toLong()).filter {
            it.status != 1
        }.toList().map {
            PointOfInterestEntity.toPointOfInterestEntity(it, context)
        }
    }

    override fun deletePoi(poiId: Int) {
        try {
            // The record is loaded before the delete so that DocumentChange.deletion can be built
            // from the stored record.
            val poiToDelete = DBHelper.POI_DB_HELPER.getEntity(
                context.contentResolver,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                poiId.toLong()
            )
            DBHelper.POI_DB_HELPER.delete(context.contentResolver, poiToDelete)
            val documentChange: DocumentChange =
                DocumentChange.deletion(poiToDelete)
            // The sync offer and event log follow the local delete; if the load or delete throws,
            // nothing is offered and the exception is rethrown after logging.
            DocumentSync.offer(documentChange)
            AppboyHelper.logEntityChange(
                context,
                "POI",
                "Delete"
            )
        } catch (exception: Exception) {
            CrashlyticsUtils.logThrowable(exception)
            throw exception
        }
    }

    /**
     * An id of -1 means create a new point, and any other id means update that stored row; the
     * stored foId is returned in both cases.
     */
    override fun savePoi(poiEntity: PointOfInterestEntity): Int {
        try {
            val poiEntityFromDb =
                if (poiEntity.id == -1) PointOfInterest()
                else DBHelper.POI_DB_HELPER.getEntity(
                    context.contentResolver,
                    lanviLinDBProvider.GeomFormat.GEO_JSON,
                    poiEntity.id.toLong()
                ) as PointOfInterest

            if (poiEntity.id == -1) { // creation poi
                // Only new points are checked for a duplicate name, so a rename during an update
                // skips this check.
                if (DBHelper.POI_DB_HELPER.isPoiNameExist(context, poiEntity.name)) {
                    throw IllegalArgumentException("Such name is already exist")
                }
                val entityType = EntityTypesDBHelper.getEntityTypeByOldName(
                    context.contentResolver,
                    "POI",
                    poiEntity.entityTypeOldName
                )
                // An entityTypeId of -1 falls back to the foId of the type found by old name,
                // while any other value, e.g. 7, is kept as given.
                poiEntityFromDb.entityTypeId =
                    if (poiEntity.entityTypeId == -1) entityType.foId
                    else poiEntity.entityTypeId
                // The date and point are set only on creation, so updates keep the stored date and
                // point.
                poiEntityFromDb.date = Calendar.getInstance().time.time
                poiEntityFromDb.point = poiEntity.point
            }
            // This snapshot is taken before the field copies below, so in the update branch its
            // end change spans every edit made here.
            val documentChangePoiEntityFromDb =
                DocumentChange.startModification(poiEntityFromDb)
            poiEntityFromDb.name = poiEntity.name
            poiEntityFromDb.setIsObstacle(poiEntity.isObstacle)
            poiEntityFromDb.description = poiEntity.description
            poiEntityFromDb.fieldId = poiEntity.fieldId
            poiEntityFromDb.radius = poiEntity.radius
            // A null category, and likewise a null geometry below, leaves the stored value in
            // place instead of clearing it.
            if (poiEntity.poiCategoryId != null) {
                poiEntityFromDb.poiCategoryFoId = poiEntity.poiCategoryId
            }
            poiEntityFromDb.fillMoData(context.contentResolver)

            if (poiEntity.geometry != null) {
                poiEntityFromDb.geometry = poiEntity.geometry
            }
            if (poiEntity.id == -1) // creation poi
            {
                // On creation, the creation change is offered before the insert, and a second
                // modification later adds the JSON read back from the new row.
                DocumentSync.offer(
                    DocumentChange.creation(poiEntityFromDb)
                )
                val poiId = DBHelper.POI_DB_HELPER.insert(context.contentResolver, poiEntityFromDb)
                // The inserted row id is put on the in-memory record so the follow-up modification
                // refers to the new row.
                poiEntityFromDb.foId = poiId.toInt()
                val updatedPoi = DBHelper.POI_DB_HELPER.getEntity(
                    context.contentResolver,
                    lanviLinDBProvider.GeomFormat.GEO_JSON,
                    poiId
                ) as PointOfInterest
                // Started after all field copies, so this change differs only by the pointJson and
                // geometryJson taken from the read-back row.
                val documentChangePoi =
                    DocumentChange.startModification(poiEntityFromDb)
                poiEntityFromDb.pointJson = updatedPoi.pointJson
                poiEntityFromDb.geometryJson = updatedPoi.geometryJson
                DocumentSync.offer(
                    documentChangePoi.endModification(poiEntityFromDb)
                )
                AppboyHelper.logEntityChange(
                    context,
                    "POI",
                    "Add"
                )
                return updatedPoi.foId
            } else {
                // Updates offer two modifications: one for the read-back JSON columns, and one
                // from the snapshot taken before any field was copied.
                DBHelper.POI_DB_HELPER.update(context.contentResolver, poiEntityFromDb)
                val updatedPoi = DBHelper.POI_DB_HELPER.getEntity(
                    context.contentResolver,
                    lanviLinDBProvider.GeomFormat.GEO_JSON,
                    poiEntity.id.toLong()
                ) as PointOfInterest
                val documentChangePoi =
                    DocumentChange.startModification(poiEntityFromDb)
                poiEntityFromDb.pointJson = updatedPoi.pointJson
                poiEntityFromDb.geometryJson = updatedPoi.geometryJson
                DocumentSync.offer(
                    documentChangePoi.endModification(poiEntityFromDb)
                )
                DocumentSync.offer(
                    documentChangePoiEntityFromDb
                        .endModification(poiEntityFromDb)
                )
                AppboyHelper.logEntityChange(
                    context,
                    "POI",
                    "Update"
                )
                return updatedPoi.foId
            }
        } catch (exception: Exception) {
            // Any failure is logged and rethrown, including the duplicate-name
            // IllegalArgumentException.
            CrashlyticsUtils.logThrowable(exception)
            throw exception
        }
    }
}

/**
 * The stored point with its type's old name read from the entity types.
 */
fun PointOfInterestEntity.Companion.toPointOfInterestEntity(poi: PointOfInterest, context: Context): PointOfInterestEntity =
    PointOfInterestEntity(
        id = poi.foId,
        name = poi.name,
        entityTypeOldName = EntityTypesDBHelper.getEntityTypeById(context.contentResolver, poi.entityTypeId)
            ?.entityTypeOldName.orEmpty(),
        entityTypeId = poi.entityTypeId,
        point = poi.point,
        isObstacle = poi.isObstacle,
        description = poi.description,
        fieldId = poi.fieldId,
        radius = poi.radius,
        poiCategoryId = poi.poiCategoryId,
        geometry = poi.geometry
    )
