/*
 * Renders the map screen's top bar from a TopBarState value and sends every tap back to the caller
 * as a TopBarActions value through one callback. TopBar fades the bar in or out depending on
 * whether the state is Empty. Inside a full-width Row it then picks one of three layouts:
 * pause-mode controls, a centred guidance message, or line-shift cancel and confirm buttons.
 * MessageBar turns a TopBarMessage into a distance prompt, a point prompt with a lettered badge,
 * or a spinner. The RowScope helpers must be called inside that Row, because their weighted Spacer
 * pushes the trailing buttons to the right edge.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.view.TopBarActions.ResetLineShift
import com.lanvilin.gps_guidance.ui.map.glmap.view.TopBarActions.SaveLineShift
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.ManualPointState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarMessage
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarMessage.DistanceMessage
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarMessage.PassesAreBuilding
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarMessage.PointIsNeeded
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState.Empty
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState.PauseRecordingTopBarState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState.RecordingTopBarState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState.ShiftLineTopBarState
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

@Composable
fun TopBar(
    state: TopBarState,
    onTopBarAction: (action: TopBarActions) -> Unit
) {
    // Visibility depends only on the state not being Empty. While fading out, the content lambda
    // already sees the Empty state, so the when below draws nothing and only the bar's background
    // fades.
    AnimatedVisibility(
        visible = state !is Empty,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The bar has a fixed height equal to the expanded Material top app bar height, so all
        // three layouts share one size.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(TopAppBarDefaults.TopAppBarExpandedHeight)
                .background(MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (state) {
                is PauseRecordingTopBarState -> PauseRecordingTopBar(state, onTopBarAction)

                is RecordingTopBarState -> {
                    // Nothing is shown while no point is awaited
                    if (state.message !is PointIsNeeded || state.message.point != ManualPointState.NONE) {
                        // As an example of the condition above, PointIsNeeded with POINT_A or
                        // MANUAL_POINT_B is drawn, and so are DistanceMessage and
                        // PassesAreBuilding. Only PointIsNeeded with NONE leaves the row empty.
                        MessageBar(state.message)
                    }
                }

                is ShiftLineTopBarState -> ShiftLinesTopBar(onTopBarAction)

                is Empty -> {}
            }
        }
    }


}

@Composable
fun MessageBar(
    message: TopBarMessage,
) {
    // The box fills the width and centres whatever row or text is chosen below, so messages sit in
    // the middle of the bar.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // The context lets MetricConverter pick the user's length unit. The message value is
        // widened to Double, formatted as an integer string in that unit, and inserted into the
        // move_for_put_point_b format string.
        val context = LocalContext.current
        when (message) {
            is DistanceMessage -> Text(
                text = stringResource(
                    R.string.move_for_put_point_b,
                    MetricConverter.getLength(context).toUserSystemIntegerStr(message.value.toDouble())
                )
            )

            is PointIsNeeded -> {

                // The badge letter exists only for the two non-manual points. Every other point
                // state falls through to an empty string.
                val pointName = when (message.point) {
                    ManualPointState.POINT_A -> "A"
                    ManualPointState.POINT_B -> "B"
                    else -> {
                        ""
                    }
                }

                // This is the instruction shown after the badge. Like pointName, it is empty for
                // any point other than POINT_A and POINT_B.
                val msg = when (message.point) {
                    ManualPointState.POINT_A -> stringResource(R.string.to_set_first_track_point)
                    ManualPointState.POINT_B -> stringResource(R.string.to_set_end_track_point)
                    else -> ""
                }

                // The manual points get their own help text. Every other point, including POINT_A
                // and POINT_B, starts with the common tap text, so POINT_A reads as the tap text,
                // then an "A" badge, then the first-track-point instruction.
                val actionTypeMsg = when (message.point) {
                    ManualPointState.MANUAL_POINT_A -> stringResource(R.string.nav_help_a_manual)
                    ManualPointState.MANUAL_POINT_B -> stringResource(R.string.nav_help_b_manual)
                    else -> stringResource((R.string.common_tap))
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = actionTypeMsg,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // The badge and the trailing instruction are skipped for the manual points, so
                    // their row shows only the help text chosen above.
                    if (message.point != ManualPointState.MANUAL_POINT_A && message.point != ManualPointState.MANUAL_POINT_B) {

                        // The badge is a 50 dp circle filled with the theme's secondary colour.
                        // Its letter uses the surface colour so it contrasts with the fill.
                        Box(
                            modifier = Modifier
                                .padding(PaddingsDefaults.paddingSmall)
                                .size(50.dp)
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.secondary),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Text(
                                text = pointName,
                                modifier = Modifier.align(Alignment.Center),
                                color = MaterialTheme.colorScheme.surface,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleLarge,
                            )
                        }

                        Text(
                            text = msg,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            is PassesAreBuilding -> {
                // The spinner and the text sit side by side, and the horizontal padding keeps the
                // text off the spinner.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator()
                    Text(
                        text = stringResource(R.string.passes_are_building_for_you),
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

/**
 * The close icon reports ResetLineShift and the check button reports SaveLineShift. Neither button
 * changes any state here; the caller decides what happens next.
 */
@Composable
fun RowScope.ShiftLinesTopBar(onTopBarAction: (action: TopBarActions) -> Unit) {
    IconButton(onClick = {
        onTopBarAction(ResetLineShift)
    }) { Icon(Icons.Default.Close, contentDescription = "") }

    Spacer(modifier = Modifier.size(20.dp))

    Text(text = stringResource(R.string.shift_lines))

    // weight(1f) makes this spacer take all the width left over in the Row. That pins the check
    // button to the right edge, which is why this helper is a RowScope extension.
    Spacer(
        modifier = Modifier
            .wrapContentHeight()
            .weight(1f)
    )

    BeeButton(onClick = {
        onTopBarAction(SaveLineShift)
    }) {
        Icon(imageVector = Icons.Default.Check, contentDescription = null)
    }

}

/**
 * This is the pause-mode layout: a back button and a title on the left, then, after a weighted
 * spacer, a delete button and two overflow menus on the right, in that order.
 */
@Composable
fun RowScope.PauseRecordingTopBar(
    state: PauseRecordingTopBarState,
    onTopBarAction: (action: TopBarActions) -> Unit
) {
    IconButton(onClick = { onTopBarAction(TopBarActions.NavigateBack) }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_cancel_tool),
            contentDescription = ""
        )
    }

    Spacer(modifier = Modifier.size(20.dp))
    Text(text = stringResource(R.string.activity_navigation))
    Spacer(
        modifier = Modifier
            .wrapContentHeight()
            .weight(1f)
    )

    BeeIconButton(onClick = {
        onTopBarAction(TopBarActions.DeleteTrack)
    }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_delete),
            contentDescription = null,
        )
    }
    // Each menu callback wraps the value it receives in the matching Crop, PrescriptionMap or
    // PoiLayer action before passing it up.
    GlMapOverflowMenu(
        Modifier.wrapContentSize(),
        onCropClicked = { onTopBarAction(TopBarActions.Crop(it)) },
        onPrescriptionMapClicked = {
            onTopBarAction(
                TopBarActions.PrescriptionMap(it)
            )
        },
        onPoiLayerClicked = {
            onTopBarAction(
                TopBarActions.PoiLayer(it)
            )
        },
    )


    // This second menu's two items carry no value. They map straight to the SoundAlerts and
    // LowSpeed actions.
    PauseKebabOverflowMenu(
        Modifier.wrapContentSize(),
        onSoundAlertsClick = { onTopBarAction(TopBarActions.SoundAlerts) },
        onLowSpeedClick = { onTopBarAction(TopBarActions.LowSpeed) })

}
