/*
 * Renders a screen for picking one of a field's map layers: a map of the chosen layer with an
 * optional legend overlay, plus a list of the layers available for the field.
 * SelectFieldMapLayerScreen chooses a side-by-side layout on tablets and a stacked one otherwise.
 * Both layouts read the same SelectFieldMapLayerState and report taps as SelectFieldMapLayerEvent
 * values through the single event callback, so which layer is selected or deleted is decided
 * outside these composables. The list shows a spinner while loading, an empty-state message naming
 * the field when there are no layers, and otherwise one selectable card per layer.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.task_manager.core.extension.titleCaseFirstCharIfItIsLowercase
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerItem
import com.lanvilin.task_manager.prescription_map.edit.FieldLayerMap
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Applies the caller's paddingValues once to the outer Box, so neither layout adds those insets
 * again; the layout choice depends only on isTablet(), not on the current orientation.
 */
@Composable
fun SelectFieldMapLayerScreen(
    state: SelectFieldMapLayerState,
    paddingValues: PaddingValues,
    event: (SelectFieldMapLayerEvent) -> Unit
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues)) {
        if (isTablet()) {
            FieldMapLayerSelectionListLandscape(state, event)
        } else {
            FieldMapLayerSelectionListPortrait(state, event)
        }
    }
}

@Composable
fun FieldMapLayerSelectionListPortrait(
    state: SelectFieldMapLayerState,
    event: (SelectFieldMapLayerEvent) -> Unit
) {

    // layerLegend can only be non-null when selectedFieldMapData is non-null, and the !! in the
    // legend call below relies on that.
    val selectFieldMapData = state.selectedFieldMapData
    val layerLegend = selectFieldMapData?.layerLegend
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The map box and the list below both take weight(1f), so they split the available height
        // equally.
        Box(modifier = Modifier.weight(1f)) {
            FieldLayerMap(
                selectedFieldLayer = selectFieldMapData?.fieldMapLayer,
                fieldMapLayerLineString = state.fieldMapLayerLineString,
                perimeter = state.fieldInfo?.perimeter,
                mapType = state.mapType,
                cropColor = state.cropColor,
            )
            // Drawn after FieldLayerMap inside the same Box, so the legend sits on top of the map
            // at its top-start corner; no legend is shown when nothing is selected or the selected
            // layer has no legend.
            if (layerLegend != null) {
                LayerLegendMapWidget(modifier = Modifier
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(Alignment.TopStart),
                    material = state.selectedFieldMapData!!.fieldMapLayer.valueName,
                    valueMeasurement = state.selectedFieldMapData.fieldMapLayer.measurement.orEmpty(),
                    layerLegendList = layerLegend
                )
            }
        }

        // weight(1f) gives the list the lower half; fillMaxHeight makes the loading and empty
        // states fill that half as well.
        FieldMapLayerSelectionList(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            fieldLayerDataList = state.layerMapData,
            selectedFieldMapData = selectFieldMapData,
            isLoading = state.isLoading,
            fieldName = state.fieldInfo?.fieldName.orEmpty(),
            onItemClick = { id ->
                event(SelectFieldMapLayerEvent.SetSelectedFieldMapLayer(id))
            },
            onDeleteClick = { id, name ->
                event(SelectFieldMapLayerEvent.OnDeleteClicked(id, name))
            }
        )
    }
}

@Composable
fun FieldMapLayerSelectionListLandscape(
    state: SelectFieldMapLayerState,
    event: (SelectFieldMapLayerEvent) -> Unit
) {
    // Same null reasoning as in the portrait layout: a non-null layerLegend guarantees the
    // selected data the !! reads below.
    val selectFieldMapData = state.selectedFieldMapData
    val layerLegend = selectFieldMapData?.layerLegend

    // The list comes first with weight 1 and the map second with weight 2, so the list takes one
    // third of the width and the map two thirds.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        FieldMapLayerSelectionList(
            modifier = Modifier.weight(1f),
            fieldLayerDataList = state.layerMapData,
            selectedFieldMapData = selectFieldMapData,
            isLoading = state.isLoading,
            fieldName = state.fieldInfo?.fieldName.orEmpty(),
            onItemClick = { id ->
                event(SelectFieldMapLayerEvent.SetSelectedFieldMapLayer(id))
            },
            onDeleteClick = { id, name ->
                event(SelectFieldMapLayerEvent.OnDeleteClicked(id, name))
            }
        )

        Box(modifier = Modifier.weight(2f)) {
            FieldLayerMap(
                selectedFieldLayer = selectFieldMapData?.fieldMapLayer,
                fieldMapLayerLineString = state.fieldMapLayerLineString,
                perimeter = state.fieldInfo?.perimeter,
                mapType = state.mapType,
                cropColor = state.cropColor,
            )
            if (layerLegend != null) {
                LayerLegendMapWidget(modifier = Modifier
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(Alignment.TopStart),
                    material = state.selectedFieldMapData!!.fieldMapLayer.valueName,
                    valueMeasurement = state.selectedFieldMapData.fieldMapLayer.measurement.orEmpty(),
                    layerLegendList = layerLegend
                )
            }
        }
    }
}

/**
 * Picks one of three contents in this order: loading first, so an empty list that is still loading
 * shows the spinner rather than the empty message.
 */
@Composable
internal fun FieldMapLayerSelectionList(
    modifier: Modifier = Modifier,
    fieldLayerDataList: List<FieldLayerData>,
    selectedFieldMapData: FieldLayerData?,
    isLoading: Boolean,
    fieldName: String,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int, String) -> Unit
) {
    when {
        isLoading -> {
            LoadingList(modifier)
        }
        fieldLayerDataList.isEmpty() -> {
            FieldMapLayerEmptyList(modifier, fieldName)
        }
        else -> {
            LazyColumn(modifier = modifier, contentPadding = PaddingValues(PaddingsDefaults.paddingMedium)) {
                // Items are keyed by position, so after a deletion or reorder, Compose matches
                // item state by index rather than by layer.
                fieldLayerDataList.forEachIndexed { index, fieldLayerData ->
                    item(key = index) {
                        // Selection is decided with ==, using FieldLayerData's equals, while a
                        // click reports only fieldMapLayer.id, so the caller must map that id back
                        // to the matching entry.
                        FieldMapLayerSelectionItem(
                            fieldLayerData = fieldLayerData,
                            isSelected = fieldLayerData == selectedFieldMapData,
                            onItemClick = onItemClick,
                            onDeleteClick = onDeleteClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fills whatever space the caller's modifier allows and centres a single indeterminate spinner in
 * it.
 */
@Composable
fun LoadingList(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
    }
}

/**
 * fieldName is inserted into the message as given; the layouts pass an empty string when fieldInfo
 * is null.
 */
@Composable
fun FieldMapLayerEmptyList(modifier: Modifier = Modifier, fieldName: String) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services treat the image as decoration and
        // read only the text below.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            painter = painterResource(R.drawable.ic_empty_folder),
            contentDescription = null,
        )

        Text(
            text = stringResource(R.string.crop_history_empty_list_for_field, fieldName),
            modifier = Modifier.padding(PaddingsDefaults.paddingLarge),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun FieldMapLayerSelectionItem(
    fieldLayerData: FieldLayerData,
    isSelected: Boolean,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int, String) -> Unit
) {
    // Keyed on isSelected, so the remembered state is recreated whenever the parameter changes;
    // nothing else writes it, so it always mirrors isSelected.
    val selected by remember(isSelected) {
        mutableStateOf(isSelected)
    }

    // The whole card is clickable and sends the layer's id; the inner item also receives
    // onItemClick, so selection can come from either level.
    BeeSelectableOutlinedCard(
        selected = selected,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = PaddingsDefaults.paddingExtraSmall)
            .clickable(onClick = {
                onItemClick(fieldLayerData.fieldMapLayer.id)
            })
    ) {
        // Delete requests pass through unchanged as the layer's id and name, and reach the screen
        // as OnDeleteClicked.
        FieldMapLayerItem(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.asb_xsmall_margin)),
            fieldMapLayer = fieldLayerData.fieldMapLayer,
            onItemClick = onItemClick,
            onDeleteClicked = { id, name ->
                onDeleteClick(id, name)
            }
        )
    }
}

/**
 * Both strings default to empty, so a legend can be shown with no heading or unit;
 * valueMeasurement is passed to every row rather than shown once.
 */
@Composable
fun LayerLegendMapWidget(
    modifier: Modifier = Modifier,
    material: String = "",
    valueMeasurement: String = "",
    layerLegendList: List<LayerLegendEntity>
) {
    // Uses the secondary colour as the container, and the text inside uses the surface colour so
    // it stays readable against it.
    OutlinedCard(
        modifier = modifier.wrapContentSize(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.secondary
        )
    ) {
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingLarge)
        )
        // The heading is the layer's valueName after titleCaseFirstCharIfItIsLowercase, padded
        // horizontally to line up with the rows below.
        Text(
            text = material.titleCaseFirstCharIfItIsLowercase(),
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = PaddingsDefaults.paddingLarge),
            color = MaterialTheme.colorScheme.surface,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        LazyColumn(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = PaddingsDefaults.paddingLarge,
                    vertical = PaddingsDefaults.paddingSmall
                )
        ) {
            // Legend rows are keyed by index, the same as the layer list, so rows are matched by
            // position between recompositions.
            layerLegendList.forEachIndexed() { index, layerLegend ->
                item(key = index) {
                    LayerLegendListItem(layerLegend, valueMeasurement)
                }
            }
        }
        // Bottom spacer that balances the top spacer so the rows do not touch the card's lower
        // edge.
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
    }
}
