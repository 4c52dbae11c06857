/*
 * Shows a map-layers icon button whose overflow menu lets the user turn the crop, POI and
 * prescription map layers on or off. GlMapOverflowMenu reads each layer's starting value from
 * lanviLinSettings and passes it to GlMapTypeContent. GlMapTypeContent keeps its own copy of each
 * value as Compose state. On each tap it tells the caller's callback the new value and then flips
 * its local copy. This code only reads settings and never writes them, so keeping a choice is up
 * to the callbacks.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.prescription_map.edit.MapTypeItem
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType

/**
 * Each callback gets the layer's requested new state, so true means the layer is being turned on.
 */
@Composable
fun GlMapOverflowMenu(
    modifier: Modifier = Modifier,
    onCropClicked: (Boolean) -> Unit,
    onPrescriptionMapClicked: (Boolean) -> Unit,
    onPoiLayerClicked: (Boolean) -> Unit,
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The settings are read inside menuContent, so they are fetched when the menu body
        // composes and not when the icon button does. The prescription map uses a literal key,
        // while crops and POI use MapTileExtraType names. The second argument is true for crops
        // and POI and false for the prescription map.
        CommonOverflowMenu(
            icon = R.drawable.map_layers_icon,
            iconButtonColors = IconButtonDefaults.iconButtonColors(
                contentColor = MaterialTheme.colorScheme.secondary,
            ),
            menuContent = { onDismissRequested ->
                val isCropSelected = lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true)
                val isPrescriptionMapSelected = lanviLinSettings.getPref(
                    "map_prescription_type",
                    false,
                )
                val isPoiLayerSelected = lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true)
                GlMapTypeContent(
                    isCropSelected = isCropSelected,
                    isPrescriptionMapSelected = isPrescriptionMapSelected,
                    isPoiLayerSelected = isPoiLayerSelected,
                    onCropClicked = onCropClicked,
                    onPrescriptionMapClicked = onPrescriptionMapClicked,
                    onPoiLayerClicked = onPoiLayerClicked,
                    onDismiss = onDismissRequested,
                )
            },
        )
    }
}

/**
 * a small menu with buttons to select different map type
 * (crop layer on/off, PM on/off...)
 */
@Composable
fun GlMapTypeContent(
    isCropSelected: Boolean,
    isPrescriptionMapSelected: Boolean,
    isPoiLayerSelected: Boolean,
    onCropClicked: (isSelected: Boolean) -> Unit,
    onPrescriptionMapClicked: (isSelected: Boolean) -> Unit,
    onPoiLayerClicked: (isSelected: Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no keys, so each initial value is taken only on first composition. If the
    // incoming parameters change later while this content stays composed, those changes are
    // ignored, and these local states drive the checkmarks.
    var isCropSelectedState by remember { mutableStateOf(isCropSelected) }
    var isPrescriptionMapSelectedState by remember { mutableStateOf(isPrescriptionMapSelected) }
    var isPoiLayerSelectedState by remember { mutableStateOf(isPoiLayerSelected) }
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) makes the title take all spare width, which pushes the close button to
            // the row's end.
            Text(
                text = stringResource(id = R.string.common_map_details),
                modifier = Modifier
                    .padding(horizontal = PaddingsDefaults.paddingLarge)
                    .weight(weight = 1f),
                style = MaterialTheme.typography.titleMedium,
            )
            // The close button is the only control here that calls onDismiss, so toggling a layer
            // leaves the menu open.
            BeeIconButton(onClick = onDismiss) {
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = null,
                )
            }
        }
        // Each of the three items has weight 1f, so they share the row width equally. They are
        // ordered crop, POI, prescription map, which differs from the parameter order.
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The callback gets the negated value before the state flips. For example, if
            // isCropSelectedState is true, onCropClicked(false) runs first and then the state
            // becomes false. This keeps the checkmark and the reported value in step.
            MapTypeItem(
                modifier = Modifier.weight(weight = 1f),
                resId = R.drawable.ic_map_type_crop,
                text = stringResource(id = R.string.crop),
                isChecked = isCropSelectedState,
                onClick = {
                    onCropClicked(!isCropSelectedState)
                    isCropSelectedState = !isCropSelectedState
                },
            )
            // Same report-then-flip order as the crop item, applied to the POI layer state.
            MapTypeItem(
                modifier = Modifier.weight(weight = 1f),
                resId = R.drawable.ic_map_type_notes_poi,
                text = stringResource(id = R.string.poi),
                isChecked = isPoiLayerSelectedState,
                onClick = {
                    onPoiLayerClicked(!isPoiLayerSelectedState)
                    isPoiLayerSelectedState = !isPoiLayerSelectedState
                },
            )
            // Same pattern for the prescription map. Its starting value comes from the literal
            // "map_prescription_type" key rather than a MapTileExtraType name.
            MapTypeItem(modifier = Modifier.weight(weight = 1f),
                resId = R.drawable.ic_map_type_prescription,
                text = stringResource(id = R.string.common_prescription_map),
                isChecked = isPrescriptionMapSelectedState,
                onClick = {
                    onPrescriptionMapClicked(!isPrescriptionMapSelectedState)
                    isPrescriptionMapSelectedState = !isPrescriptionMapSelectedState
                })
        }

    }
}
