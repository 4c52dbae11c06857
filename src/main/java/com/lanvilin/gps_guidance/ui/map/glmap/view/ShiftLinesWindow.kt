/*
 * Shows a floating panel for shifting guidance lines sideways. Two cards choose the left or right
 * side, a numeric field takes the shift distance in the user's short-length unit, and a reset
 * button returns the shift to zero. Side and displayed distance come from the passed
 * PassShiftWindowState and are re-seeded whenever its side or distance changes. Every user change
 * (a new side, a confirmed distance or a reset) is reported at once through onShiftLine along with
 * the converter, so there is no separate apply step.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.components.NumericEditText
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter

@Composable
internal fun ShiftLinesWindow(
    modifier: Modifier,
    shiftWindowState: PassShiftWindowState,
    onShiftLine: (dist: Float, side: Side, converter: Converter) -> Unit
) {
    val context = LocalContext.current
    // Remembered without keys, so the same converter instance serves the display, the unit label
    // and every callback for as long as the window stays composed.
    val converter: Converter = remember { MetricConverter.getVeryShortLength(context) }
    // Keyed on the incoming side, so a change to the state's side replaces any local selection; a
    // card tap only holds until that value changes.
    var side by remember(shiftWindowState.side) {
        mutableStateOf(shiftWindowState.side)
    }
    // Holds the last distance confirmed in the numeric field during this composition, and side
    // taps send this value rather than the displayed one. It starts at 0 and is never re-seeded
    // from the state, so picking a side before confirming any value sends 0.
    var distDelegate by remember { mutableFloatStateOf(0f) }
    // Nullable so onClear can blank the field. It is keyed on the state's distance, so a new
    // outside value replaces the shown number, converted into the user's unit for display.
    var distance by remember(shiftWindowState.distance) {
        mutableStateOf<Float?>(converter.toUserSystem(shiftWindowState.distance).toFloat())
    }

    // On phones the vertical padding adds the bottom navigation widget height to medium padding,
    // which lifts the panel that far off the edge; tablets use only small padding on every side.
    val androidPadding = if (isTablet()) {
        PaddingValues(LocalSizes.current.paddingSmall)
    } else {
        PaddingValues(
            horizontal = LocalSizes.current.paddingSmall,
            vertical = LocalSizes.current.bottomNavigationWidgetHeight + LocalSizes.current.paddingMedium
        )
    }
    // Works with the padding above: tablets pin the panel to the top-end corner and phones to the
    // bottom-end corner.
    val columnAlignment = if (isTablet()) {
        Alignment.TopEnd
    } else {
        Alignment.BottomEnd
    }
    Box(
        modifier = modifier.padding(androidPadding),
        contentAlignment = columnAlignment
    ) {
        // The clip comes before the background, so the background follows the small rounded shape
        // instead of a plain rectangle.
        Column(
            modifier = Modifier
                .width(LocalSizes.current.shiftWindowWidth)
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colorScheme.background)
                .padding(LocalSizes.current.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both cards take weight 1f and split the row evenly; only the left card adds end
            // padding, which makes the gap between them.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                BeeSelectableOutlinedCard(
                    isSelected = side == Side.LEFT,
                    modifier = Modifier
                        .weight(1f)
                        .height(LocalSizes.current.mapBigFabSize)
                        .padding(
                            end = LocalSizes.current.paddingSmall,
                            bottom = LocalSizes.current.paddingSmall
                        )
                        .clickable(onClick = {
                            if (side != Side.LEFT) {
                                // The guard skips the update when this side is already selected,
                                // so tapping the active card reports nothing.
                                side = Side.LEFT
                                // Sends the remembered distance with the new side; for example,
                                // after confirming 2 in the field and then tapping Left, the
                                // callback gets (2f, LEFT, converter).
                                onShiftLine(distDelegate, side, converter)
                            }
                        }),
                    content = {
                        Text(
                            text = stringResource(id = R.string.map_glmap_shift_lines_button_side_left),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                )
                BeeSelectableOutlinedCard(
                    isSelected = side == Side.RIGHT,
                    modifier = Modifier
                        .weight(1f)
                        .height(LocalSizes.current.mapBigFabSize)
                        .padding(
                            bottom = LocalSizes.current.paddingSmall
                        )
                        .clickable(onClick = {
                            if (side != Side.RIGHT) {
                                // Same guard and callback as the left card, mirrored for the right
                                // side.
                                side = Side.RIGHT
                                onShiftLine(distDelegate, side, converter)
                            }
                        }),
                    content = {
                        Text(
                            text = stringResource(id = R.string.map_glmap_shift_lines_button_side_right),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant,
                        shape = RoundedCornerShape(LocalSizes.current.paddingMedium)
                    )
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The field is seeded with the converted value, so the numbers it returns are in
                // the unit shown beside it. Each confirmed value is stored in distDelegate and
                // sent straight away with the current side. Clearing only blanks the display: it
                // changes neither distDelegate nor calls onShiftLine, so clearing reports no
                // shift.
                NumericEditText(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    value = distance,
                    textAlign = TextAlign.Start,
                    contentAlignment = Alignment.CenterStart,
                    onClear = { distance = null },
                    onNewValueSet = {
                        distDelegate = it
                        onShiftLine(it, side, converter)
                    }
                )
                // The unit label comes from the same converter that produced the displayed number.
                Text(text = converter.unit)
            }
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            // Reset zeroes both the displayed distance and distDelegate before reporting 0f, so a
            // later side change also sends 0. The button is enabled whenever distance is not
            // exactly 0f, and that includes the cleared null state: after onClear the button can
            // still be used.
            BeeTonalButton(
                onClick = {
                    distance = 0f
                    distDelegate = 0f
                    onShiftLine(0f, side, converter)
                },
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth(),
                enabled = distance != 0f,
                content = {
                    Text(
                        text = stringResource(id = R.string.btn_reset),
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            )
        }
    }
}
