/*
 * Holds a task's material rows together with the material entity types, so both lists travel as
 * one result.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity

data class TaskMaterialsQueryResult(
        var taskMaterials: List<TaskMaterialsEntity>,
        var materialTypes: List<EntityType>
)
