/*
 * Renders the form for creating or editing a tram line. It shows a name field, then, for new tram
 * lines only, a choice between entering spacing as a distance or as a count of skipped lines,
 * followed by a start-line picker; a colour picker comes last. Every edit leaves the panel as a
 * TramLineManagerUserEvent through onUserAction, and the only state kept here is which spacing
 * mode is shown, so the caller must pass updated values back in. Lengths are converted to the
 * user's unit system before display. When the panel first enters composition, it reports the
 * current colour once, snapped to a palette entry.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.lanvilin.task_manager.fields.tramlines.TramLineManagerUserEvent
import com.lanvilin.task_manager.view.GeneralEditText
import com.selrivel.core.ui.compose.components.FlatNumberPicker
import com.selrivel.core.ui.compose.components.FlatNumberPickerFloat
import com.selrivel.core.ui.compose.components.HorizontalColorPicker
import com.selrivel.core.ui.compose.theme.LocalMapColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

import kotlin.math.round

@Composable
fun TramLineEditPanel(
    modifier: Modifier = Modifier,
    scrollable: Boolean = true,
    startLineIndex: Int,
    skipLineCount: Int,
    selectedTramLineColor: Int,
    tramLineName: String,
    lineOffset: Int,
    lineIndices: IntRange,
    offsetWidth: Int,
    implementWidth: Double,
    isExistingTramLine: Boolean,
    showNameError: Boolean,
    onUserAction: (TramLineManagerUserEvent) -> Unit,
) {
    val context = LocalContext.current

    // Unit labels only; the short unit is shown beside the distance picker.
    val smallShortLengthUnit = MetricConverter.getVeryShortLength(context).unit
    val shortLengthUnit = MetricConverter.getShortLength(context).unit

    val tramLineOffsetValue = MetricConverter.getVeryShortLength(context)
        .toUserSystem(offsetWidth.toDouble())

    // Implement width in the user's short length unit; it is the step size of the distance picker,
    // so every selectable distance is a whole multiple of it.
    val implementWidthValue = MetricConverter.getShortLength(context)
        .toUserSystem(implementWidth)
        .toFloat()

    // 0 = distance between tram lines, otherwise number of skipped lines
    var selectTramLineStepType by remember {
        mutableIntStateOf(0)
    }

    val tramLinesColors = LocalMapColors.current.tramLinesColors

    val sizes = LocalSizes.current

    // Remembered so the switcher receives the same lambda instance on every recomposition.
    val onStepTypeChanged = remember {
        { index: Int -> selectTramLineStepType = index }
    }

    val modifierWithHeight = modifier
        .fillMaxHeight()
        .padding(horizontal = PaddingsDefaults.paddingLarge)

    // With scrollable false, this panel adds no scrolling of its own, so the caller must provide
    // it if the content is taller than the space.
    val scrollModifier = if (scrollable) {
        modifierWithHeight.verticalScroll(rememberScrollState())
    } else modifierWithHeight

    Column(
        modifier = scrollModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        GeneralEditText(
            value = tramLineName,
            hint = stringResource(R.string.tramline_add_name_title),
            errorMessage = if (showNameError) stringResource(R.string.tramline_name_empty_field_error) else "",
            onValueChanged = remember(onUserAction) {
                {
                    // Leading whitespace is trimmed before the name leaves this panel; a trailing space stays so another word can follow.
                    onUserAction(TramLineManagerUserEvent.OnNameChanged(it.trimStart()))
                }
            },
        )

        // Spacing and start line are only editable while creating; an existing tram line only
        // exposes its name and colour.
        if (!isExistingTramLine) {
            Spacer(modifier = Modifier.height(sizes.paddingMedium))
            Text(
                text = stringResource(id = R.string.tramline_distance_hint),
                style = MaterialTheme.typography.bodySmall,
            )

            TramLineDistanceTypeSwitcher(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = sizes.paddingLarge),
                selectedIndex = selectTramLineStepType,
                onToggled = onStepTypeChanged
            )

            Spacer(modifier = Modifier.height(sizes.paddingLarge))

            if (selectTramLineStepType == 0) {
                // Distance is the skip count plus one, times the width: width 6 and skipLineCount
                // 2 show 18.0; lineIndices 1..10 allow 6..60.
                val stepValue = implementWidthValue
                FlatNumberPickerFloat(stepValue,
                    value = (round((skipLineCount + 1) * stepValue * 100) / 100).toFloat(),
                    title = stringResource(R.string.tramline_distance_between),
                    valueRange = stepValue..(stepValue * (lineIndices.last - lineIndices.first + 1).toFloat()),
                    roundingSteps = implementWidthValue,
                    shortLengthUnit = shortLengthUnit,
                    makeRoundedValue = remember(stepValue) {
                        {
                            // Snaps a dragged value to the nearest whole multiple of the step,
                            // then to two decimals: 20 with step 6 gives round(3.33) = 3, so 18.0.
                            val result = Math.round(it / stepValue) * stepValue
                            round(result * 100) / 100
                        }
                    },
                    onValueChanged = remember(onUserAction, stepValue) {
                        { value ->
                            onUserAction(
                                TramLineManagerUserEvent.OnSkipLinesNumberChanged(
                                    round(value / stepValue).toInt() - 1
                                )
                            )
                        }
                    }
                )
            } else {
                // Skip range 0..(last - first) matches the distance mode's upper bound: for 1..10,
                // a skip of 9 equals ten widths.
                FlatNumberPicker(value = skipLineCount,
                    title = stringResource(R.string.tramline_skip_lines),
                    valueRange = 0..(lineIndices.last - lineIndices.first),
                    onValueChanged = remember(onUserAction) {
                        { value ->
                            onUserAction(
                                TramLineManagerUserEvent.OnSkipLinesNumberChanged(
                                    value
                                )
                            )
                        }
                    })
            }
            Spacer(modifier = Modifier.height(sizes.paddingLarge))
            HorizontalDivider()
            Spacer(modifier = Modifier.height(sizes.paddingLarge))

            // Start line is limited to the same index range that bounds the spacing pickers.
            FlatNumberPicker(value = startLineIndex,
                title = stringResource(R.string.tramline_start_from_line),
                valueRange = lineIndices,
                onValueChanged = remember(onUserAction) {
                    {
                        onUserAction(TramLineManagerUserEvent.OnStartLineIndexChanged(it))
                    }
                })
        }

        Spacer(modifier = Modifier.height(sizes.paddingLarge))
        HorizontalDivider()
        Spacer(modifier = Modifier.height(sizes.paddingLarge))

        // The stored colour is an ARGB Int; indexOfColor maps it to a palette position, showing
        // the first swatch when it matches none.
        HorizontalColorPicker(
            title = stringResource(R.string.color),
            options = tramLinesColors,
            selectedIndex = selectedTramLineColor.indexOfColor(tramLinesColors),
            onValueChanged = remember(onUserAction) {
                {
                    onUserAction(TramLineManagerUserEvent.OnColorChanged(it))
                }
            }
        )
        Spacer(modifier = Modifier.height(sizes.paddingLarge))
        HorizontalDivider()
    }
    // A constant key runs this once each time the panel enters composition, not when
    // selectedTramLineColor later changes; it reports the palette colour matching the current one
    // (or the first palette entry), so the stored value becomes an exact palette member.
    LaunchedEffect(null) {
        onUserAction(
            TramLineManagerUserEvent.OnColorChanged(
                tramLinesColors[selectedTramLineColor.indexOfColor(tramLinesColors)].toArgb()
            )
        )
    }
}

/**
 * Wraps the ARGB Int in a Color and compares it with each palette entry by equality; returns the
 * first match, or 0 when none matches because indexOfFirst gives -1, which coerceAtLeast lifts to
 * 0.
 */
fun Int.indexOfColor(availableColors: List<Color>): Int {
    return availableColors.indexOfFirst { it == Color(this) }.coerceAtLeast(0)
}
