/*
 * Loads the map layer for each task field layer and gives the view those it finds; loads that fail
 * or return null are dropped.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity

suspend fun EditTaskPresenterImpl.setFieldMapLayersToController(
	taskFieldLayers: List<TaskFieldLayerEntity>
) {
	val fieldMapLayers = taskFieldLayers.mapNotNull { taskFieldLayerEntity ->
		loadFieldMapLayerDataByIdUseCase.invoke(taskFieldLayerEntity.fieldMapLayerId)
			.getOrNull()?.fieldMapLayer
	}

	mvpView?.setFieldMapLayers(fieldMapLayers)
}
