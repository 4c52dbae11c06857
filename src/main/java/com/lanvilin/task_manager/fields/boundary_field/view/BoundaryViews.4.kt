package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.view.InfoButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

// Lays out the boundary offset panel: a scrolling column with the position switcher,
// the offset editor and the tip with its info button.
@Composable
fun BoundaryOffsetPanel(
    modifier: Modifier = Modifier,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    offsetDistance: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) = Column(
    modifier = modifier.padding(PaddingsDefaults.paddingLarge),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // Taking the remaining height of the outer column and scrolling keeps the whole panel
    // reachable on short screens instead of clipping the info button.
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.gps_meaasuring_recorder_border_side),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))

        // The highlighted position comes only from offsetPosition, so a click changes nothing
        // visible until the caller feeds the new position back in.
        OffsetPositionSwitcher(
            selectedPosition = offsetPosition,
            onPositionClick = { position ->
                uiEvent(BoundaryInnerEvent.OnOffsetPositionChange(position))
            },
        )

        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))

        // The distance is not edited in place: a click only emits OnEditOffset, and the shown
        // value always comes from the offsetDistance parameter.
        OffsetEditDistance(
            modifier = Modifier.fillMaxWidth(),
            offsetDistance = offsetDistance,
            unitDimensionPostfix = unitDimensionPostfix,
            offsetPosition = offsetPosition,
            lengthUnits = lengthUnits,
            onClick = {
                uiEvent(BoundaryInnerEvent.OnEditOffset)
            },
        )

        Spacer(Modifier.weight(1f))

        InfoButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.gps_measuring_tip_title),
            onClick = {
                uiEvent(BoundaryInnerEvent.OnInfoButtonClick)
            },
        )

        // Keeps the info button from touching the bottom edge when scrolled fully down.
        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
    }
}
