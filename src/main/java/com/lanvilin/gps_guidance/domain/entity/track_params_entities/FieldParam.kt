/*
 * Holds an optional existing field and an optional field geometry source, both null by default.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.FieldEntity

data class FieldParam(
    val field: FieldEntity? = null,
    val newField: FieldEntity.GeometrySource? = null
)
