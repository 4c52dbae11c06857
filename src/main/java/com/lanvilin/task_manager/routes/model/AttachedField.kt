/*
 * Holds a field's id, name, distance and optional multipolygon geometry, copied one to one from a
 * FieldEntity, whose foId becomes the id.
 */
package com.lanvilin.task_manager.routes.model

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.vividsolutions.jts.geom.MultiPolygon

data class AttachedField(
        val id: Int,
        val name: String,
        val distance: Double,
        val geometry: MultiPolygon?
) {
    companion object {
        fun fromFieldEntity(field: FieldEntity): AttachedField {
            return AttachedField(
                    field.foId,
                    field.name,
                    field.distance,
                    field.geometry
            )
        }
    }
}
