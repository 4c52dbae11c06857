/*
 * Compose building blocks for a headland editing screen: a management panel with a type switcher,
 * a distance field, a name field and help entries, a history bar with undo, delete-point and redo
 * buttons, a dialog for entering a distance, and a map layer menu. Data comes in as plain
 * parameters or a HeadlandState, and every user action goes out through a uiEvent callback as a
 * HeadLandViewmodelUserEvent. The caller owns the screen state. The only state kept here is the
 * dialog's pending distance and each toggle's selected flag. ManagementPanel builds
 * HandledTypeSwitcher, which builds HandlandToggle, and it also builds DistancePanel. A click on
 * the distance sends OnEditDistance, and MeasurementsDialog sends OnSetDistance when it closes.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.lanvilin.task_manager.fields.headland.SaveHeadlandErrors
import com.lanvilin.task_manager.fields.headland.TutorialDialogTypes
import com.lanvilin.task_manager.utils.hasSingleElement
import com.lanvilin.task_manager.view.FaqItem
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.OverflowMenu
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.GoogleMap
import com.alvorix.lanvilin.R

/**
 * Shows the distance as a read-only text field built from the number and its unit postfix, for
 * example 12 and "m" give "12 m". An error message is chosen from the errors set. Because a Box
 * draws later children on top, the transparent overlay declared last receives every click over the
 * field and forwards it to onClick.
 */
@Composable
fun DistancePanel(
    modifier: Modifier,
    distance: Int,
    distanceUnitsPostfix: String,
    errors: Set<SaveHeadlandErrors> = setOf(),
    onClick: () -> Unit = {},
) {
    val emptyDistanceError =
        errors.contains(SaveHeadlandErrors.EmptyDistanceError)
    val toBigDistanceError =
        errors.contains(SaveHeadlandErrors.TooBigDistanceError)
    Box(
        modifier = modifier.height(dimensionResource(id = R.dimen.headland_distance_item_height)),
        contentAlignment = Alignment.Center,
    ) {
        // The empty-distance case is tested first, so if both errors are in the set only the
        // zero-distance message is shown. With neither error, an empty string is passed as
        // errorMessage.
        val errorMessage = when {
            emptyDistanceError -> stringResource(R.string.headland_zero_distance_warn_error)
            toBigDistanceError -> stringResource(R.string.headland_too_big_distance_error)
            else -> ""
        }
        // readOnly keeps the keyboard out of this field, so edits reach the distance through
        // onClick instead. Callers such as ManagementPanel turn that click into OnEditDistance.
        GeneralEditText(
            modifier = Modifier.fillMaxWidth(),
            value = "$distance $distanceUnitsPostfix",
            hint = stringResource(R.string.headland_segment_width_label),
            errorMessage = errorMessage,
            readOnly = true,
        )
        // Transparent overlay that catches clicks over the read-only field
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() })
    }
}

/**
 * Emits nothing when the state has no fieldHeadLand. Otherwise it lays out three icon buttons on
 * the secondary color, and the CompositionLocalProvider makes their content color the surface
 * color. Every button is disabled for a RING headland; each also has its own condition from the
 * state.
 */
@Composable
fun HistoryPanel(
    modifier: Modifier = Modifier,
    uiState: HeadlandState,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    // The null check lets the body read uiState.fieldHeadLand.headLandType without a safe call.
    if (uiState.fieldHeadLand != null) CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.surface) {
        Row(
            modifier = modifier.background(MaterialTheme.colorScheme.secondary),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // A RING headland disables undo even when the history reports canUndo. For example,
            // RING with canUndo true still leaves the button disabled.
            val undoEnable =
                uiState.fieldHeadLand.headLandType != HeadLandType.RING && uiState.historyPanelData.canUndo
            IconButton(
                onClick = { uiEvent(HeadLandViewmodelUserEvent.OnUndo) },
                modifier = Modifier.fillMaxHeight(),
                enabled = undoEnable,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.undo_image),
                    contentDescription = "undo action",
                )
            }
            // Deleting needs a currently selected point in the state as well as a non-RING type.
            val deletePointEnable =
                uiState.fieldHeadLand.headLandType != HeadLandType.RING && uiState.selectedPoint != null
            IconButton(
                onClick = { uiEvent(HeadLandViewmodelUserEvent.OnDeleteSelectedPoint) },
                modifier = Modifier.fillMaxHeight(),
                enabled = deletePointEnable,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_min_24),
                    contentDescription = "delete point",
                )
            }
            // Redo follows the same rule as undo, using canRedo from the history panel data.
            val redoEnable =
                uiState.fieldHeadLand.headLandType != HeadLandType.RING && uiState.historyPanelData.canRedo
            IconButton(
                onClick = { uiEvent(HeadLandViewmodelUserEvent.OnRedo) },
                modifier = Modifier.fillMaxHeight(),
                enabled = redoEnable,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.redo_image),
                    contentDescription = "redo action",
                )
            }
        }
    }
}

/**
 * Lets the user enter a distance through a MeasurementsInputView and keeps the latest entry as an
 * Int. All three ways of closing (system dismiss, a tap on the tinted backdrop, the save button)
 * send OnSetDistance with that entry and then call onDismiss. Dismissing therefore saves too, and
 * the event always goes out before onDismiss.
 */
@Composable
fun MeasurementsDialog(
    value: Int,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
    lengthUnits: LengthUnits,
    onDismiss: () -> Unit,
) {
    // remember has no key, so while the dialog stays composed a new value argument does not reset
    // the pending entry. The entry is seeded from value only on first composition.
    val currentMeasureState = remember { mutableStateOf(value) }
    // Turning off the platform default width lets the inner Box fill the window. The tint then
    // covers the whole screen and background taps reach the gesture detector.
    Dialog(
        onDismissRequest = {
            uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureState.value))
            onDismiss.invoke()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Taps that reach this full-screen box commit the pending value and close the dialog, the
        // same as the system dismiss path.
        Box(
            modifier = Modifier
                .pointerInput(Unit) {
                    // A tap on the dimmed background saves the value and closes the dialog
                    detectTapGestures {
                        uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureState.value))
                        onDismiss.invoke()
                    }
                }
                .background(color = colorResource(id = R.color.dialog_default_background_tint))
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.background(
                    MaterialTheme.colorScheme.background,
                    RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_small)),
                )
            ) {
                // factory runs once when the view is created, so the initial number comes from the
                // value argument and not from the remembered state. update runs on each
                // recomposition and reassigns the listener.
                AndroidView(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .height(dimensionResource(id = R.dimen.headland_measure_dialog_height)),
                    factory = { context ->
                        MeasurementsInputView(context).apply {
                            // The Int argument is widened to Double for the input view. The final
                            // flag is passed through as false.
                            setNumber(
                                value.toDouble(), lengthUnits, false,
                            )
                        }
                    },
                    update = { view ->
                        view.onValueChangeListener = { value ->
                            currentMeasureState.value = value.toInt()
                        }
                    })
                // The save strip has the same width as the input view. Only its bottom corners are
                // rounded, so it closes off the column's rounded background while its top edge
                // meets the input view squarely.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                        .background(
                            color = colorResource(id = R.color.map_headland_button_background),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 0.dp,
                                bottomEnd = dimensionResource(id = R.dimen.corner_radius_small),
                                bottomStart = dimensionResource(id = R.dimen.corner_radius_small),
                            ),
                        )
                        .clickable {
                            uiEvent(
                                HeadLandViewmodelUserEvent.OnSetDistance(
                                    currentMeasureState.value,
                                ),
                            )
                            onDismiss.invoke()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(id = R.string.common_save),
                        modifier = Modifier.padding(vertical = PaddingsDefaults.paddingExtraLarge),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }
}

/**
 * A settings column whose content area takes the remaining height (weight 1f) and scrolls
 * vertically. From top to bottom it holds the title, the type switcher, the distance panel, the
 * name field and three help entries. Toggling a type sends OnToggleMode, tapping the distance
 * sends OnEditDistance, and each name edit sends OnUpdateName. Each help entry sends
 * OnShowTutorialDialog with its own TutorialDialogTypes value.
 */
@Composable
fun ManagementPanel(
    modifier: Modifier = Modifier,
    headlandName: String,
    distance: Int,
    mode: HeadLandType,
    unitDimensionPostfix: String,
    errors: Set<SaveHeadlandErrors> = setOf(),
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
) {
    Column(
        modifier = modifier.padding(PaddingsDefaults.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                text = stringResource(id = R.string.headland_type_switcher_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
            // The switcher holds no selection of its own. The highlighted tile comes from mode, so
            // it changes only after the caller feeds back the toggled type.
            HandledTypeSwitcher(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                selectedType = mode,
                onToggled = {
                    uiEvent(HeadLandViewmodelUserEvent.OnToggleMode(it))
                },
            )
            Spacer(Modifier.height(PaddingsDefaults.paddingExtraLarge))
            DistancePanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                distance = distance,
                distanceUnitsPostfix = unitDimensionPostfix,
                errors = errors,
                onClick = {
                    uiEvent(HeadLandViewmodelUserEvent.OnEditDistance)
                },
            )
            val nameLabel = stringResource(id = R.string.headland_name_field_hint)
            // Only NameError affects this field. The distance errors in the same set are shown by
            // DistancePanel.
            val nameError = if (errors.contains(SaveHeadlandErrors.NameError)) {
                stringResource(id = R.string.headland_name_empty_field_error)
            } else ""
            // The shown text always comes from headlandName. Each change is sent as OnUpdateName,
            // and it appears only after the caller passes the new name back in. The length limit
            // given to the field is 30.
            GeneralEditText(
                modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
                value = headlandName,
                hint = nameLabel,
                errorMessage = nameError,
                maxLength = 30,
                onValueChanged = { uiEvent(HeadLandViewmodelUserEvent.OnUpdateName(it)) },
            )
            Spacer(Modifier.weight(1f))

            val fillAreaInfoLabel = stringResource(id = R.string.how_full_headland_button)
            // The three help entries differ only in their label and the TutorialDialogTypes value
            // they send: FULL_AREA_DIALOG, SIDE_FIELD_DIALOG and SEGMENT_AREA_DIALOG.
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = fillAreaInfoLabel,
                onClick = {
                    uiEvent(HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.FULL_AREA_DIALOG))
                },
            )
            Spacer(Modifier.height(PaddingsDefaults.paddingSmall))
            val fieldAreaInfoLabel = stringResource(id = R.string.how_side_field_headland_button)
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = fieldAreaInfoLabel,
                onClick = {
                    uiEvent(HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.SIDE_FIELD_DIALOG))
                },
            )

            Spacer(Modifier.height(PaddingsDefaults.paddingSmall))
            val segmentAreaInfoLabel = stringResource(id = R.string.how_segment_headland_button)
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = segmentAreaInfoLabel,
                onClick = {
                    uiEvent(HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.SEGMENT_AREA_DIALOG))
                },
            )
        }
    }
}

/**
 * A single headland type tile: an icon box above a centered caption. A click reports this tile's
 * own type to onClicked, whether or not the tile is already selected. The default icon is the ring
 * icon, which is why the RING tile in HandledTypeSwitcher omits iconRes.
 */
@Composable
fun HandlandToggle(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ring_headland_icon,
    currentType: HeadLandType,
    type: HeadLandType,
    onClicked: (HeadLandType) -> Unit = {},
) {
    val selectedStrokeColor = MaterialTheme.colorScheme.primary
    val selectedBackgroundColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
    val defaultStrokeColor = MaterialTheme.colorScheme.outlineVariant
    val defaultBackgroundColor = MaterialTheme.colorScheme.surface

    // The flag is keyed only on currentType, so it is recomputed when the selection changes. type
    // is not part of the key; HandledTypeSwitcher passes a fixed constant for each tile.
    val isSelect by remember(currentType) {
        mutableStateOf(currentType == type)
    }
    Column(modifier = modifier) {
        // weight(1f) gives the icon box the tile height left over after the caption. The
        // background and border use the same small shape, and clip is applied before clickable, so
        // the click ripple stays inside the rounded outline. When selected, the tile uses the
        // primary stroke, a thicker stroke dimension and a tinted background.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(
                    if (isSelect) selectedBackgroundColor else defaultBackgroundColor,
                    MaterialTheme.shapes.small,
                )
                .border(
                    width = dimensionResource(id = if (isSelect) R.dimen.stroke_selected else R.dimen.stroke_default),
                    color = if (isSelect) selectedStrokeColor else defaultStrokeColor,
                    shape = MaterialTheme.shapes.small,
                )
                .clip(MaterialTheme.shapes.small)
                .clickable { onClicked(type) },
            contentAlignment = Alignment.Center,
        ) {
            // The icon fills 70% of the box height and has no content description, since the
            // caption below names it.
            Icon(
                modifier = Modifier.fillMaxHeight(0.7f),
                painter = painterResource(id = iconRes),
                contentDescription = null,
            )
        }
        // This when is an expression with no else branch. A new HeadLandType value would therefore
        // stop this compiling until it is given a caption.
        val typeTitle = when (type) {
            HeadLandType.RING -> stringResource(id = R.string.headland_ring_button_caption)
            HeadLandType.SIDE_FIELD -> stringResource(id = R.string.headland_side_field_button_caption)
            HeadLandType.SIDE_LINE -> stringResource(id = R.string.headland_segment_button_caption)
        }
        Text(
            text = typeTitle,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }

}

/**
 * Three equal-width tiles with the same height, in the order RING, SIDE_FIELD, SIDE_LINE. All
 * three share onToggled and compare themselves with selectedType.
 */
@Composable
fun HandledTypeSwitcher(
    modifier: Modifier = Modifier,
    selectedType: HeadLandType,
    onToggled: (HeadLandType) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            PaddingsDefaults.paddingLarge,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            currentType = selectedType,
            type = HeadLandType.RING,
            onClicked = onToggled,
        )
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.side_headland_icon,
            currentType = selectedType,
            type = HeadLandType.SIDE_FIELD,
            onClicked = onToggled,
        )
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            iconRes = R.drawable.segment_headland_icon,
            currentType = selectedType,
            type = HeadLandType.SIDE_LINE,
            onClicked = onToggled,
        )
    }
}

/**
 * A menu row with a layer icon and a title. The icon uses selectedColor when selected, and
 * otherwise onSurface at 40% alpha, so exactly which entry is active depends on the caller's
 * isSelected.
 */
@Composable
fun MapDropdownItem(
    @DrawableRes iconRes: Int,
    title: String,
    isSelected: Boolean,
    selectedColor: Color = MaterialTheme.colorScheme.primary,
) {
    Row(
        modifier = Modifier.padding(dimensionResource(id = R.dimen.half_side_padding)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.half_side_padding)),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "map layers icon",
            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_map_layer_icon_size)),
            tint = if (isSelected) selectedColor else MaterialTheme.colorScheme.onSurface.copy(
                alpha = 0.4f,
            ),
        )
        Text(text = title, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * The map layer choices: normal, hybrid and satellite. Each entry holds a title string, an icon, a
 * selection tint and a GoogleMap map type constant. MapLayerMenu destructures the entries in that
 * order as (titleRes, iconRes, colorRes, mapType).
 */
val menuItems = listOf(
    MenuItemData(
        R.string.layersmenu_normal,
        R.drawable.normal_layer,
        R.color.map_layer_icon_normal_type_tint,
        GoogleMap.MAP_TYPE_NORMAL,
    ),
    MenuItemData(
        R.string.layersmenu_hybrid,
        R.drawable.hybrid_layer,
        R.color.map_layer_icon_hybrid_type_tint,
        GoogleMap.MAP_TYPE_HYBRID,
    ),
    MenuItemData(
        R.string.layersmenu_satellite,
        R.drawable.sattelite_layer,
        R.color.map_layer_icon_satellite_type_tint,
        GoogleMap.MAP_TYPE_SATELLITE,
    ),
)

@Deprecated("Use CommonMapLayerMenu")
@Composable
fun MapLayerMenu(
    selectedMode: Int,
    menuItems: List<MenuItemData>,
    onModeChanged: (Int) -> Unit,
) {
    // The menuItems parameter shadows the top-level list of the same name, so the entries shown
    // are the ones the caller passes. An entry counts as selected when its mapType equals
    // selectedMode. A click reports that mapType and then closes the menu through the onDismiss
    // that OverflowMenu supplies.
    OverflowMenu(
        iconRes = R.drawable.map_layers_icon,
    ) { onDismiss ->
        menuItems.forEach {
            DropdownMenuItem(
                text = {
                    val (titleRes, iconRes, colorRes, mapType) = it
                    MapDropdownItem(
                        iconRes = iconRes,
                        title = stringResource(id = titleRes),
                        isSelected = mapType == selectedMode,
                        selectedColor = colorResource(id = colorRes),
                    )
                },
                onClick = {
                    onModeChanged(it.mapType)
                    onDismiss()
                },
            )
        }
    }
}

/**
 * Returns a range label from 1 to the item count, with counts of 0 or 1 shown as "1-?". For
 * example, 3 gives "1-3" and 1 gives "1-?".
 */
fun buildAreaItemTitle(itemCount: Int): String = when (itemCount) {
    0, 1 -> "1-?"
    else -> "1-$itemCount"
}

/**
 * A composable only because stringResource needs a composition. It returns the points tip when
 * hasSingleElement is true for items, and an empty string otherwise.
 */
@Composable
fun getAreaItemSubtitle(items: List<Any>): String = if (items.hasSingleElement()) {
    stringResource(R.string.headlands_points_tip)
} else ""
