package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity

/**
 * A new (unsaved, id 0) link of this field map layer to a task; -1 while the task is not known yet.
 */
fun FieldMapLayerEntity.toNewTaskFieldMapLayer(taskId: Int): TaskFieldLayerEntity =
    TaskFieldLayerEntity(
        taskId = taskId,
        fieldMapLayerId = id,
        fieldId = fieldId,
    )
