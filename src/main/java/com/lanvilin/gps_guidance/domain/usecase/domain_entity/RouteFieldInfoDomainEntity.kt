/*
 * Immutable field summary for routing: id, name, perimeter line, crop colour and the geometry
 * validation status taken from FieldEntity.
 */
package com.lanvilin.gps_guidance.domain.usecase.domain_entity

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.vividsolutions.jts.geom.LineString

data class RouteFieldInfoDomainEntity(
        val fieldId: Int,
        val fieldName: String,
        val perimeter: LineString,
        val cropColor: String,
        val validationStatus: FieldEntity.GeometryValidationStatus
)
