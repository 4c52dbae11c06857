/*
 * Stores and looks up field data through static database helpers that work on the context's
 * content resolver. Crops and handbook categories are fetched by id. A new field is inserted with
 * its polygon, and crop history is checked only after a successful insert that has a crop. Name
 * duplication is checked before saving.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

class BoundaryFieldRepositoryImpl(
    val context: Context,
) : BoundaryFieldRepository {

    override fun getCropEntityById(id: Int): CropEntity {
        return CropDBHelper.getCropByFoId(context.contentResolver, id)
    }

    override fun getGroupEntityById(id: Int): HandbookCategoryEntity {
        // The Int id is widened to Long because the category helper looks up by a Long id.
        return HandbookCategoryDBHelper.getHandbookCategoryByFoId(context.contentResolver, id.toLong())
    }

    override fun saveFieldEntity(
        fieldName: String,
        description: String,
        geometrySource: FieldEntity.GeometrySource,
        polygonBuilder: PolygonBuilder,
        groupId: Int,
        cropId: Int,
        area: Double
    ): Long {
        // The argument order differs from this method's own: cropId comes before geometrySource
        // and polygonBuilder.
        val idField = FieldDBHelper.insert(
            context.contentResolver,
            fieldName,
            description,
            cropId,
            geometrySource,
            polygonBuilder,
            groupId,
            area
        )

        // A cropId of -1 means no crop, and an idField of -1 means the insert did not give a row
        // id. For example, cropId 5 with idField 12 triggers the history check, while cropId -1
        // skips it.
        if (cropId != -1 && idField != -1L) {
            DBHelper.FIELD_DB_HELPER.checkForInsertCropHistory(
                context,
                idField,
                cropId,
            )
        }
        // The id is returned even when it is -1, so callers must check for it.
        return idField
    }

    override fun isFieldNameDuplicated(fieldName: String): Boolean =
        DBHelper.FIELD_DB_HELPER.isDuplicateFieldName(context.contentResolver, fieldName)

}
