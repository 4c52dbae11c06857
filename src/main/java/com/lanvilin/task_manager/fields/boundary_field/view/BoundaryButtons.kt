/*
 * Three circular floating action buttons for the boundary screen. Two of them turn taps into
 * BoundaryInnerEvent values sent through the caller's uiEvent callback, and the third forwards a
 * plain onClick. The recording button works out both its next mode and its icon from the
 * boundaryScreenMode it receives, so the caller must pass the updated mode back for the button to
 * switch. Each click lambda is wrapped in remember keyed on its inputs, so a new lambda is built
 * only when those inputs change.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.alvorix.lanvilin.R

@Composable
fun StartTrackFab(
    modifier: Modifier = Modifier,
    boundaryScreenMode: BoundaryScreenMode,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    FloatingActionButton(
        modifier = modifier,
        onClick = remember(boundaryScreenMode, uiEvent) {
            {
                // Toggle between recording and pause
                val nextMode: BoundaryScreenMode =
                    if (boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                        BoundaryScreenMode.BOUNDARY_PAUSE
                    } else {
                        // Any mode other than recording leads here, including pause and
                        // FIELD_EDIT, so a tap from any of them asks to start recording.
                        BoundaryScreenMode.BOUNDARY_RECORDING
                    }

                uiEvent(BoundaryInnerEvent.StartStopRecording(nextMode))
            }
        },
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        // While recording, the pause icon keeps its own size, and otherwise the record icon is
        // sized to btn_max_image_size.
        Icon(
            modifier = if (boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                Modifier
            } else {
                Modifier.size(dimensionResource(id = R.dimen.btn_max_image_size))
            },
            painter = painterResource(
                id = if (boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                    R.drawable.ic_btn_pause
                } else {
                    R.drawable.ic_record_track
                },
            ),
            contentDescription = null
        )
    }
}

@Composable
fun SaveFieldFab(
    modifier: Modifier = Modifier,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    FloatingActionButton(
        modifier = modifier,
        onClick = remember(uiEvent) {
            {
                // Saving reuses the StartStopRecording event and asks for FIELD_EDIT as the next
                // mode, rather than sending a separate save event.
                uiEvent(BoundaryInnerEvent.StartStopRecording(BoundaryScreenMode.FIELD_EDIT))
            }
        },
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}

@Composable
fun CenterLocationFab(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    FloatingActionButton(
        modifier = modifier,
        onClick = remember(onClick) {
            {
                // Because remember is keyed on onClick, a caller that passes a new lambda on every
                // recomposition also gets a new wrapper each time.
                onClick()
            }
        },
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_map_location),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
