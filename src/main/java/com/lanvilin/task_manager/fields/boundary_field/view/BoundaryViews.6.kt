package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.InfoButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

// Form for saving a measured field: area, name, crop, group and description inputs
// in a scrollable column, with the info button below it.
@Composable
fun FieldSavePanel(
    modifier: Modifier = Modifier,
    fieldName: String,
    description: String,
    area: Double,
    cropType: CropEntity?,
    groupType: HandbookCategoryEntity?,
    isValidGeometry: Boolean,
    fieldNameState: BoundaryState.FieldNameState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val context = LocalContext.current
    val paddingMedium = PaddingsDefaults.paddingMedium
    // All the single-line inputs share this one height resource, so changing it resizes them all.
    val defaultElementHeight = dimensionResource(id = R.dimen.headland_distance_item_height)

    Column(
        modifier = modifier.padding(paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight makes this column take only the height left after the info button, so the
        // inputs scroll inside it and the button below stays visible.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Warning shown only while the geometry is not valid
            AnimatedVisibility(visible = !isValidGeometry) {
                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.gps_measuring_uncorrected_geometry_text),
                    style = MaterialTheme.typography.caption,
                    textAlign = TextAlign.Start,
                )
                // This spacer is inside AnimatedVisibility, so its gap is hidden together with the
                // warning.
                Spacer(modifier = Modifier.height(paddingMedium))
            }
            Box(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                GeneralEditText(
                    modifier = Modifier.fillMaxSize(),
                    text = MetricConverter.getArea(context).toUserSystemStr(area),
                    title = stringResource(R.string.area),
                    maxLength = 8,
                    isReadOnly = true
                )
                // Transparent overlay that makes the read-only area field clickable
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { uiEvent(BoundaryInnerEvent.OnAreaEditClicked) }
                )
            }
            Spacer(modifier = Modifier.height(paddingMedium))
            // The text always comes from fieldName. Each edit is only sent as OnFieldNameUpdated,
            // so the caller owns the value.
            GeneralEditText(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                text = fieldName,
                title = stringResource(R.string.field_name),
                error = when (fieldNameState) {
                    is BoundaryState.FieldNameState.EmptyName -> {
                        stringResource(R.string.gps_measuring_field_name_error)
                    }

                    is BoundaryState.FieldNameState.NameIsDuplicated -> {
                        stringResource(R.string.duplicate_field_name)
                    }

                    is BoundaryState.FieldNameState.Acceptable -> ""
                },
                maxLength = 30,
                isReadOnly = false,
                onValueChanged = { name ->
                    uiEvent(
                        BoundaryInnerEvent.OnFieldNameUpdated(name)
                    )
                },
            )

            Spacer(modifier = Modifier.height(paddingMedium))

            // Crop is never typed here. A null crop shows the "select" text, and a click asks for
            // the crop dialog through an event.
            EditTextBoundary(
                modifier = Modifier
                    .fillMaxWidth(),
                value = cropType?.name ?: stringResource(R.string.select),
                hint = stringResource(R.string.crop),
            ) { uiEvent(BoundaryInnerEvent.OnCropTypeDialogShow) }

            Spacer(modifier = Modifier.height(paddingMedium))

            // Group works like crop: a null group shows the "select" text, and a click asks for
            // the group dialog.
            EditTextBoundary(
                modifier = Modifier
                    .fillMaxWidth(),
                value = groupType?.name ?: stringResource(R.string.select),
                hint = stringResource(R.string.group),
            ) { uiEvent(BoundaryInnerEvent.OnGroupTypeDialogShow) }

            Spacer(modifier = Modifier.height(paddingMedium))
            GeneralEditText(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                text = description,
                title = stringResource(R.string.description),
                maxLength = 30,
                isReadOnly = false,
                onValueChanged = { fieldDescription ->
                    uiEvent(
                        BoundaryInnerEvent.OnDescriptionUpdated(fieldDescription)
                    )
                },
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(paddingMedium))
        // The info button is outside the scrolling column, so scrolling never moves it.
        InfoButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.gps_measuring_tip_title),
            onClick = { uiEvent(BoundaryInnerEvent.OnInfoButtonClick) }
        )
    }
}
