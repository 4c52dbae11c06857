/*
 * Gives each generated Epoxy model a builder-style helper for use inside a ModelCollector, such as
 * an Epoxy controller's build block. Each function creates a fresh generated model, runs the
 * caller's lambda on it through the builder interface, and then adds it to the collector.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import com.airbnb.epoxy.ModelCollector

/**
 * The lambda runs before add, so the id and attributes it sets are already in place when the
 * collector receives the model. Being inline, the lambda costs no extra allocation per call.
 */
inline fun ModelCollector.fieldItem(modelInitializer: FieldItemModelBuilder.() -> Unit) {
    add(FieldItemModel_().apply { modelInitializer() })
}

inline fun ModelCollector.geoJsonItem(modelInitializer: GeoJsonItemModelBuilder.() -> Unit) {
    add(GeoJsonItemModel_().apply { modelInitializer() })
}

inline fun ModelCollector.groupName(modelInitializer: GroupNameModelBuilder.() -> Unit) {
    add(GroupNameModel_().apply { modelInitializer() })
}

inline fun ModelCollector.photoItem(modelInitializer: PhotoItemModelBuilder.() -> Unit) {
    add(PhotoItemModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskAdditionalInfo(modelInitializer: TaskAdditionalInfoModelBuilder.() -> Unit) {
    add(TaskAdditionalInfoModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskFieldMapLayer(modelInitializer: TaskFieldMapLayerModelBuilder.() -> Unit) {
    add(TaskFieldMapLayerModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskHeader(modelInitializer: TaskHeaderModelBuilder.() -> Unit) {
    add(TaskHeaderModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskMaterial(modelInitializer: TaskMaterialModelBuilder.() -> Unit) {
    add(TaskMaterialModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskTrack(modelInitializer: TaskTrackModelBuilder.() -> Unit) {
    add(TaskTrackModel_().apply { modelInitializer() })
}

inline fun ModelCollector.taskVehicle(modelInitializer: TaskVehicleModelBuilder.() -> Unit) {
    add(TaskVehicleModel_().apply { modelInitializer() })
}

inline fun ModelCollector.worker(modelInitializer: WorkerModelBuilder.() -> Unit) {
    add(WorkerModel_().apply { modelInitializer() })
}

inline fun ModelCollector.fieldCarousel(modelInitializer: FieldCarouselModelBuilder.() -> Unit) {
    add(FieldCarouselModel_().apply { modelInitializer() })
}

/**
 * Builds a FieldCaruselModel_, which is separate from the FieldCarouselModel_ built by
 * fieldCarousel above; callers pick the one whose builder attributes they need.
 */
inline fun ModelCollector.fieldCarusel(modelInitializer: FieldCaruselModelBuilder.() -> Unit) {
    add(FieldCaruselModel_().apply { modelInitializer() })
}
