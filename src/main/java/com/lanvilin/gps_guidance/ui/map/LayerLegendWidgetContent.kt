package com.lanvilin.gps_guidance.ui.map

import androidx.compose.runtime.Composable
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.ui.map.layer_legend_widget.LayerLegendHorizontalMapWidget

/**
 * The legend bar of the field's map layer on the status panel; nothing while no layer (or one
 * without legend entries) is selected.
 */
@Composable
internal fun LayerLegendWidgetContent(layerLegendData: FieldLayerData?) {
    val legends = layerLegendData?.layerLegend
    if (!legends.isNullOrEmpty()) {
        LayerLegendHorizontalMapWidget(legends)
    }
}
