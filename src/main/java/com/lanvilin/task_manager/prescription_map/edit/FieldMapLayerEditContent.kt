/*
 * A stateless composable: everything it shows comes from FieldMapLayerEditState, and every edit
 * goes to activity.viewModel as a LayerEditEvent. A map type change goes both to onMapTypeChange
 * and to the view model, because the menu ticks mapTypePref while the map draws state.mapType.
 * SpatialUtils turns the layer's bounding box into a line string for the outline.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.prescription_map.selection.LayerLegendMapWidget
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/**
 * Layer editor screen: back, map type and save in the top bar; the layer's name (not blank) over
 * the map of the field with the layer and its legend. The map alone fills the screen when expanded.
 */
@Composable
internal fun FieldMapLayerEditContent(
    activity: FieldMapLayerEditActivity,
    state: FieldMapLayerEditState,
    mapTypePref: Int,
    onMapTypeChange: (Int) -> Unit,
) {
    // This is null until the layer data is loaded; meanwhile the title and name field are empty
    // and no outline or legend is drawn.
    val fieldMapLayer = state.fieldLayerData?.fieldMapLayer
    // Save stays disabled while isNameValid is false, the same flag that shows the error under the
    // name field.
    Scaffold(
        topBar = {
            BeeDarkTopAppBar(
                title = { Text(text = fieldMapLayer?.name.orEmpty()) },
                navigationIcon = { HomeButtonContent(activity) },
                actions = {
                    CommonMapLayerMenu(
                        mapType = mapTypePref,
                        mapTypeMenuItems = getMapTypeMenuItems(),
                        onMapTypeChange = { mapType ->
                            onMapTypeChange(mapType)
                            activity.viewModel.sendEvent(LayerEditEvent.OnMapTypeChange(mapType))
                        })
                    BeeButton(
                        text = { Text(text = stringResource(id = R.string.action_save).uppercase()) },
                        onClick = { activity.viewModel.sendEvent(LayerEditEvent.Save) },
                        isEnabled = state.isNameValid,
                        modifier = Modifier.wrapContentSize()
                    )
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Expanding drops the name field, so the map box below takes the whole column.
            if (!state.isMapExpanded) {
                // Each change is sent as OnNameEdited; the value shown is the layer's name from
                // state.
                GeneralEditText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(PaddingsDefaults.paddingMedium),
                    value = fieldMapLayer?.name.orEmpty(),
                    errorMessage = if (state.isNameValid) "" else stringResource(R.string.headland_name_empty_field_error),
                    onValueChanged = { activity.viewModel.sendEvent(LayerEditEvent.OnNameEdited(it)) }
                )
            }
            // weight(1f) gives the map all the height left under the name field.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // A layer without a bbox passes null, so no outline is drawn.
                FieldLayerMap(
                    selectedFieldLayer = fieldMapLayer,
                    fieldMapLayerLineString = fieldMapLayer?.bbox?.let { SpatialUtils.bboxToLineString(it) },
                    perimeter = state.fieldInfo?.perimeter,
                    mapType = state.mapType,
                    cropColor = state.cropColor,
                )
                val legend = state.fieldLayerData?.layerLegend
                // The legend sits over the map's top start corner and is drawn only when it has
                // entries and the layer is loaded.
                if (!legend.isNullOrEmpty() && fieldMapLayer != null) {
                    // A missing measurement is passed on as an empty unit.
                    LayerLegendMapWidget(
                        modifier = Modifier.padding(PaddingsDefaults.paddingSmall),
                        material = fieldMapLayer.valueName,
                        valueMeasurement = fieldMapLayer.measurement.orEmpty(),
                        layerLegendList = legend
                    )
                }
            }
        }
    }
}
