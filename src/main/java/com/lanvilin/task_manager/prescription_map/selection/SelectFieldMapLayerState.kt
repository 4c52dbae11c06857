/*
 * Holds the immutable view state of the layer selection screen: the loaded layers, the current
 * selection, field details, map display settings and UI flags.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.android_components.mvi.IViewState
import com.google.android.gms.maps.GoogleMap
import com.vividsolutions.jts.geom.LineString

/**
 * Defaults describe the first render: loading is on, nothing is selected and the map uses the
 * hybrid type.
 */
data class SelectFieldMapLayerState(
    val layerMapData: List<FieldLayerData> = listOf(),
    val selectedFieldMapData: FieldLayerData? = null,
    val fieldInfo: RouteFieldInfoDomainEntity? = null,
    val mapType: Int = GoogleMap.MAP_TYPE_HYBRID,
    val isLoading: Boolean = true,
    val cropColor: Int? = null,
    val isAnyMapDeleted: Boolean = false,
    val isMapExpanded: Boolean = false
) : IViewState {

    /**
     * The line string is rebuilt from the selected layer's bbox on every read, not stored. It is
     * null when there is no selection, no map layer or no bbox.
     */
    val fieldMapLayerLineString: LineString? get() = selectedFieldMapData?.fieldMapLayer?.bbox?.let { bbox ->
        SpatialUtils.bboxToLineString(bbox)
    }
}
