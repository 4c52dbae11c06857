package com.lanvilin.domain.entity.layer

import java.io.Serializable

/**
 * A prescription-map layer of a field. importedDate is epoch millis; bbox is the layer's bounding
 * box text; layerImageURL is the rendered image of the layer.
 */
data class FieldMapLayerEntity(
    val id: Int = 0,
    val uri: String = "",
    val name: String,
    val fieldId: Int,
    val isShowOnMap: Boolean = true,
    val importedDate: Long? = null,
    val layerType: String? = null,
    val layerSubType: String? = null,
    val bbox: String? = null,
    val measurement: String? = null,
    val valueName: String = "",
    val layerImageURL: String? = null,
) : Serializable

/**
 * One colour class of a layer's legend.
 */
data class LayerLegendEntity(
    val id: Int = 0,
    val fieldMapLayerId: Int = 0,
    val color: String,
    val description: String? = null,
) : Serializable

/**
 * A layer and its legend.
 */
data class FieldLayerData(
    val fieldMapLayer: FieldMapLayerEntity,
    val layerLegend: List<LayerLegendEntity>,
) : Serializable

/**
 * A layer used by a task.
 */
data class TaskFieldLayerEntity(
    val id: Int = 0,
    val uri: String = "",
    val taskId: Int,
    val fieldMapLayerId: Int,
    val fieldId: Int,
) : Serializable
