/*
 * Stores and reads field headlands through the app's content-provider DB helpers, mapping between
 * domain FieldHeadLand objects and FieldHeadLandsEntity rows. Every create, update or delete also
 * queues a DocumentChange on DocumentSync. Creates and updates also rebuild a preview bitmap of
 * the field and headland, which replaces the headland's earlier attachment. Reads join each
 * headland to its attachment by the headland uri to fill in the image url and name.
 * obtainFieldData turns a field's first polygon into coordinate rings plus the current year's crop
 * colour, and needShowTutorial relies on a shared-preferences flag.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.icu.util.Calendar
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.gps_guidance.data.mapper.toFieldHeadLand
import com.lanvilin.gps_guidance.data.mapper.toFieldHeadLandEntity
import com.lanvilin.passbuilder.util.merge
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix
import com.alvorix.lanvilin.db.entity.field_head_lands.FieldHeadLandsEntity
import com.alvorix.lanvilin.db.entity.field_head_lands.HeadLandType
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.DefaultBooleanSharedPrefsDelegate
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.Polygon
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Uses the Context for its content resolver, its resources and shared preferences.
 */
class FieldHeadLandRepositoryImpl(
    private val context: Context,
    private val lengthConverter: LengthConverter
) : FieldHeadLandRepository {
    /**
     * Returns -1 without writing anything when the field id has no field row. Otherwise a foId of
     * -1 on the mapped entity marks a new headland, which gets its creation time in epoch
     * milliseconds before insert; any other foId is updated in place. The main organization must
     * exist, because the !! throws when it is missing.
     */
    override suspend fun upsertFieldHeadLand(fieldHeadLand: FieldHeadLand): Int {
        val cr = context.contentResolver
        val fieldDBEntity =
            DBHelper.FIELD_DB_HELPER.getEntity(cr, fieldHeadLand.fieldId.toLong()) ?: return -1
        val fieldHeadLandEntity = fieldHeadLand.toFieldHeadLandEntity(
            fieldDBEntity.uri,
            OrganizationDBHelper.getMainOrganization(cr)!!
        )
        return if (fieldHeadLandEntity.foId == -1) {
            fieldHeadLandEntity.setCreated(Calendar.getInstance().timeInMillis)
            createNewFieldHandLand(cr, fieldHeadLandEntity, fieldDBEntity)
        } else {
            updateExistingFieldHandLand(cr, fieldHeadLandEntity, fieldHeadLand, fieldDBEntity)
        }
    }

    private fun updateExistingFieldHandLand(
        cr: ContentResolver,
        fieldHeadLandEntity: FieldHeadLandsEntity,
        fieldHeadLand: FieldHeadLand,
        fieldDBEntity: FieldEntity
    ): Int {
        // Read the stored row before the update so the sync change can hold both the old and the
        // new state; reading it afterwards would give the new state twice.
        val headLandLocal = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(
            cr,
            lanviLinDBProvider.GeomFormat.GEO_JSON,
            fieldHeadLandEntity.foId.toLong()
        )
        // The helper's result is returned as the headland id, and -1 counts as failure, in which
        // case no sync change is queued and no image is made.
        val headLandId =
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.update(cr, fieldHeadLandEntity).toInt()
        if (headLandId != -1) {
            // Re-read the row after the update and copy the domain line and perimeter segment onto
            // it, so the modification sent to sync carries those geometries.
            val headLand = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(
                cr,
                lanviLinDBProvider.GeomFormat.GEO_JSON,
                fieldHeadLandEntity.foId.toLong()
            )
            headLand.headLandLine = fieldHeadLand.headLandLine
            headLand.headLandLinePerimeterSegment = fieldHeadLand.headLandOnPerimeterSegment
            val change = DocumentChange.startModification(headLandLocal)
            change.endModification(headLand)
            DocumentSync.offer(change)
            generateAndSaveGeometryImage(headLand, fieldDBEntity)
            return headLandId
        } else {
            return headLandId
        }
    }

    private fun createNewFieldHandLand(
        cr: ContentResolver,
        fieldHeadLandEntity: FieldHeadLandsEntity,
        fieldDBEntity: FieldEntity
    ): Int {
        // Insert first, then read the row back by its new id so the creation change describes the
        // stored entity with its field uri, line and segment filled in.
        val fieldHeadLandId =
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.insert(cr, fieldHeadLandEntity)
        val headLand = DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(
            cr,
            lanviLinDBProvider.GeomFormat.GEO_JSON,
            fieldHeadLandId.toLong()
        )
        headLand.fieldUri = fieldDBEntity.uri
        headLand.headLandLine = fieldHeadLandEntity.headLandLine
        headLand.headLandLinePerimeterSegment =
            fieldHeadLandEntity.headLandLinePerimeterSegment
        val change = DocumentChange.creation(headLand)
        DocumentSync.offer(change)
        // The uri held by the re-read entity is written back to the row after the creation change
        // is queued; attachment lookups later use this uri.
        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.updateUri(cr, (headLand.foId), headLand.uri)
        generateAndSaveGeometryImage(headLand, fieldDBEntity)
        return fieldHeadLandId.toInt()
    }

    /**
     * The row is read before deletion so the deletion change can be built from it, and the change
     * is queued before the row is removed.
     */
    override suspend fun deleteFieldHeadLand(fieldHeadLandId: Int) {
        val cr = context.contentResolver
        val headLandLocal =
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(cr, fieldHeadLandId.toLong())
        val change = DocumentChange.deletion(headLandLocal)
        DocumentSync.offer(change)

        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, fieldHeadLandId)
    }

    /**
     * Each headland of the field gets its own deletion change, queued ahead of its row delete; a
     * field with no headlands does nothing.
     */
    override suspend fun deleteHeadLandByFieldId(fieldId: Int) {
        val cr = context.contentResolver
        DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(cr, fieldId).forEach {
            val change = DocumentChange.deletion(it)
            DocumentSync.offer(change)
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.delete(cr, it)
        }
    }

    /**
     * Returns null when no row has the id; a headland without an attachment is mapped with a null
     * image url and name.
     */
    override suspend fun getFieldHeadLandById(id: Int): FieldHeadLand? {
        val fieldHeadLandEntity =
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(context.contentResolver, id.toLong())
        val attachment = fieldHeadLandEntity?.let {
            DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(
                context.contentResolver,
                it.uri
            )
        }
        return fieldHeadLandEntity?.toFieldHeadLand(
            attachment?.url,
            attachment?.name
        )
    }

    override suspend fun getHeadLandsByFieldId(fieldId: Int): List<FieldHeadLand> {
        val cr = context.contentResolver
        return DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByFieldId(cr, fieldId)
            .filter {
                // Rows lacking either the headland line or its perimeter segment are dropped, so
                // callers only get headlands that have both geometries.
                it.headLandLine != null && it.headLandLinePerimeterSegment != null
            }.map { headLandEntity ->
                val attachment =
                    DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, headLandEntity.uri)
                if (attachment == null) {
                    headLandEntity.toFieldHeadLand()
                } else {
                    headLandEntity.toFieldHeadLand(attachment.url, attachment.name)
                }
            }
    }

    /**
     * The crop colour comes from the crop-history entry whose period name equals the current
     * calendar year as text.
     */
    override suspend fun obtainFieldData(fieldId: Int): FieldData {
        val field =
            DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())
        val cropHistory = DBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(
            context.contentResolver,
            fieldId
        )
        val curYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()
        val fieldsCropHistory = cropHistory.firstOrNull { it.periodName == curYear }
        // Color.parseColor throws on a string it cannot parse; a missing entry or missing colour
        // falls back to gray.
        val cropColor = fieldsCropHistory?.cropColor?.let { Color.parseColor(it) } ?: Color.GRAY

        val outerRing = mutableListOf<Coordinate>()
        val innerRings = mutableListOf<List<Coordinate>>()
        // Only the first member of the field geometry is used, and it must be a Polygon with
        // LatLngSequence rings or the casts throw.
        val polygon = field.geometry.getGeometryN(0) as Polygon
        val seq = polygon.exteriorRing.coordinateSequence as LatLngSequence
        // Coordinates are stored as x = longitude, y = latitude, so a point at latitude 48.5,
        // longitude 11.2 becomes Coordinate(11.2, 48.5).
        outerRing.addAll(seq.map { Coordinate(it.longitude, it.latitude) })

        for (i in 0 until polygon.numInteriorRing) {
            val e = polygon.getInteriorRingN(i).coordinateSequence as LatLngSequence
            // Adds one list per interior ring, so innerRings ends with numInteriorRing entries and
            // stays empty for a field without holes.
            innerRings.addAll(listOf(e.map { Coordinate(it.longitude, it.latitude) }))
        }
        return FieldData(
            fieldId,
            field.name,
            field.area,
            outerRing,
            innerRings,
            polygon.exteriorRing,
            cropColor = cropColor
        )
    }


    /**
     * The previous attachment is queued for sync deletion and removed. Then the field and headland
     * geometries, each paired with a colour resource, are drawn into a bitmap, which is saved with
     * the HEAD_LAND file prefix.
     */
    private fun generateAndSaveGeometryImage(
        headLand: FieldHeadLandsEntity,
        fieldDBEntity: FieldEntity
    ) {
        val cr = context.contentResolver
        val resources = context.resources
        val previousAttachment =
            DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(cr, headLand.uri)
        previousAttachment?.let {
            DocumentSync.offer(DocumentChange.deletion(it))
            DBHelper.ATTACHMENT_DB_HELPER.delete(cr, it.foId)
        }
        // The headland uri is handed to SaveFileHelper before the image is saved through the same
        // helper.
        SaveFileHelper.setFkUri(headLand.uri)
        val geometries = mutableListOf<Pair<Geometry, Int?>>()
        val fieldGeometry =
            fieldDBEntity.geometry to resources.getColor(
                R.color.headland_thumb_field_color,
                null
            )
        // Headland types that match no branch leave the list empty, so the preview is built from
        // no geometries.
        when (headLand.headLandType) {
            HeadLandType.SIDE_LINE.toString(),
            HeadLandType.SIDE_FIELD.toString() -> {
                geometries.add(fieldGeometry)
                // The !! requires a headland line here; the line is merged with its perimeter
                // segment and the result's coordinates are closed into one polygon.
                val headLandMerged = headLand.headLandLine!!.merge(
                    headLand.headLandLinePerimeterSegment
                )
                val headLandPolygon = headLandMerged.factory.createPolygon(
                    headLandMerged.coordinates
                ) to resources.getColor(R.color.headland_thumb_line_color, null)
                geometries.add(headLandPolygon)
            }
            // For a ring the colours swap: the field takes the line colour, and the polygon built
            // from the headland line alone takes the field colour.
            HeadLandType.RING.toString() -> {
                val headLandPolygon = headLand.headLandLine!!.run {
                    factory.createPolygon(coordinates)
                } to resources.getColor(R.color.headland_thumb_field_color, null)
                geometries.add(
                    fieldGeometry.copy(
                        second = resources.getColor(
                            R.color.headland_thumb_line_color,
                            null
                        )
                    )
                )
                geometries.add(headLandPolygon)
            }
        }
        val image = GeometryToBitmapConverter.makeFieldAreaPreview(geometries)
        SaveFileHelper.addCashedImage(context, image, FileNamesPrefix.HEAD_LAND)
    }

    // The tutorial is offered only once, and only while no headlands exist yet
    override suspend fun needShowTutorial(): Boolean {
        // The delegate reads and writes the shared preference under this key, and reads true when
        // it is unset.
        var isNeed by DefaultBooleanSharedPrefsDelegate(context, "show_info_dialogs_key", true)
        if (!isNeed) return false
        // The flag is cleared before the count is checked, so it is used up even when headlands
        // already exist and this call returns false.
        isNeed = false
        val isHeadLandsExist =
            DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getAllHeadLandsCount(context.contentResolver) == 0
        return isHeadLandsExist
    }

    /**
     * Unlike getHeadLandsByFieldId, rows are not filtered for a missing line or segment; each one
     * is joined to its attachment by uri.
     */
    override suspend fun getHeadlandsByTrackId(trackId: Int): List<FieldHeadLand> {
         return DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getFieldHeadLandByTrackId(
            context.contentResolver, trackId
        ).map {
            val headLand =
                DBHelper.ATTACHMENT_DB_HELPER.getAttachmentByFkUri(context.contentResolver, it.uri)
            if (headLand == null) {
                it.toFieldHeadLand()
            } else {
                it.toFieldHeadLand(headLand.url, headLand.name)
            }
        }
    }
}
