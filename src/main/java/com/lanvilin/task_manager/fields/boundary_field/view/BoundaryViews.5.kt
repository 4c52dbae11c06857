package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.task_manager.view.GeneralEditText
import com.alvorix.lanvilin.R

// Read-only offset field; a clickable overlay covers it only when the offset is not centered.
@Composable
fun OffsetEditDistance(
    modifier: Modifier,
    offsetDistance: Double,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    lengthUnits: LengthUnits,
    onClick: () -> Unit = {}
) {
    // CENTER disables editing: the field is drawn at half alpha and gets no overlay, so taps reach
    // no handler.
    val editTextEnable = offsetPosition != OffsetPosition.CENTER
    Box(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.headland_distance_item_height))
            .alpha(if (editTextEnable) 1f else 0.5f),
        contentAlignment = Alignment.TopStart
    ) {
        // Shows the distance converted by lengthUnits, then a space and the unit postfix.
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            value = "${lengthUnits.toDisplayValue(offsetDistance)} $unitDimensionPostfix",
            label = stringResource(R.string.offset),
            keyBoardType = KeyboardType.Uri,
            readonly = true
        )
        if (editTextEnable) {
            // Declared after the text field so it is drawn on top and takes every tap; without it
            // the read-only field would never call onClick.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() }
            )
        }
    }
}
