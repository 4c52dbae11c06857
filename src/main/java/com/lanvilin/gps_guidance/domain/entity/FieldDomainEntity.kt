/*
 * Holds one field's name, description, geometry source, polygon builder, group and crop ids and
 * area as an immutable value.
 */
package com.lanvilin.gps_guidance.domain.entity

import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.db.entity.FieldEntity

data class FieldDomainEntity(
    val fieldName: String,
    val description: String,
    val geometrySource: FieldEntity.GeometrySource,
    val polygonBuilder: PolygonBuilder,
    val groupId: Int,
    val cropId: Int,
    val area: Double
)
