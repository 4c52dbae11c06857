/*
 * Holds an optional task entity and an optional entity type, both defaulting to null.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

data class TaskParam(
    val task: TaskEntity? = null,
    val taskType: EntityType? = null,
)
