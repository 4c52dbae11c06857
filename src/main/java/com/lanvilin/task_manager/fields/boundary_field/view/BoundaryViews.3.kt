package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Holds no selection state: the selection changes only when the caller passes a new
 * selectedPosition after onPositionClick.
 */
@Composable
fun OffsetPositionSwitcher(
    modifier: Modifier = Modifier,
    selectedPosition: OffsetPosition,
    onPositionClick: (OffsetPosition) -> Unit
) {
    // Width left after the two paddingLarge gaps is split 2:1:2 by weight, so a 250-unit remainder
    // gives left 100, centre 50 and right 100.
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.Top
    ) {

        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(2f),
            selectedPosition = selectedPosition,
            position = OffsetPosition.LEFT,
            onClick = { onPositionClick(it) }
        )

        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(1f),
            selectedPosition = selectedPosition,
            position = OffsetPosition.CENTER,
            onClick = { onPositionClick(it) }
        )

        // Only this toggle passes textRes; the left and centre toggles fall back to OffsetToggle's
        // default.
        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(2f),
            textRes = R.string.common_right,
            selectedPosition = selectedPosition,
            position = OffsetPosition.RIGHT,
            onClick = { onPositionClick(it) }
        )
    }
}
