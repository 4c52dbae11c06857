/*
 * Compose dialogs for a boundary-field screen: a custom image dialog, a Material alert wrapper,
 * and two full-screen dialogs that edit a single measurement. InfoDialogWithImage lays out an
 * image, title, subtitle, a thin divider and two buttons in a ConstraintLayout. BaseAlertDialog
 * forwards its texts and callbacks to a Material3 AlertDialog. OffsetMeasurementDialog and
 * AreaMeasurementDialog host the view-based MeasurementsInputView and keep its latest value in
 * Compose state. On each of their three exit paths (dismiss request, tap on the backdrop, Save)
 * they send that value as a BoundaryInnerEvent and then call onDismiss, and the area dialog first
 * converts it with MetricConverter.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

/**
 * Back press or an outside tap goes through onDismissRequest to onNoClick, so callers cannot tell
 * dismissal apart from the "no" button. Hiding the dialog is left to the caller's state.
 */
@Composable
fun InfoDialogWithImage(
    image: Painter,
    title: String,
    subtitle: String,
    btnYesText: String?,
    btnNoText: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit
) {
    Dialog(
        onDismissRequest = {
            onNoClick()
        },
        content = {
            val modifier: Modifier = Modifier
                .wrapContentWidth()
                .background(
                    MaterialTheme.colorScheme.background,
                    shape = MaterialTheme.shapes.large
                )
                .padding(PaddingsDefaults.paddingMedium)
            ConstraintLayout(
                modifier = modifier
            ) {
                // Six references are destructured in one call and remembered across
                // recompositions; blackOutDimen names the divider Box, not a dimension.
                val (imageRef, blackOutDimen, titleRef, subtitleRef, btnNo, btnYes) = remember { createRefs() }
                // Keep a gap between the two buttons
                val barrier = createEndBarrier(btnNo, margin = 12.dp)
                // The two barriers cross-link the buttons: btnNo ends at btnYes's start barrier
                // and btnYes starts at btnNo's end barrier. Each button is therefore bounded by
                // the other rather than by a fixed split.
                val barrier2 = createStartBarrier(btnYes, margin = 12.dp)
                // The image is pinned to the top-start corner, and its start and end edges later
                // act as the horizontal guides for the title, subtitle and "no" button.
                Image(
                    modifier = Modifier
                        .wrapContentWidth()
                        .constrainAs(imageRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                    painter = image,
                    contentDescription = stringResource(id = R.string.dialog_image_with_text_image_content_description)
                )
                Text(
                    modifier = Modifier
                        .padding(PaddingsDefaults.paddingNormal)
                        .constrainAs(titleRef) {
                            // The title is centred between the image's edges, and
                            // preferredWrapContent lets it wrap but not grow past them, so a long
                            // title breaks into lines no wider than the image.
                            top.linkTo(imageRef.bottom)
                            start.linkTo(imageRef.start)
                            end.linkTo(imageRef.end)
                            width =
                                Dimension.preferredWrapContent
                        },
                    text = title,
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier
                        .padding(
                            start = PaddingsDefaults.paddingNormal,
                            end = PaddingsDefaults.paddingNormal,
                            bottom = PaddingsDefaults.paddingNormal
                        )
                        .constrainAs(subtitleRef) {
                            // The subtitle uses the same image-bounded centring and sits directly
                            // under the title; its bottom is where the divider starts.
                            top.linkTo(titleRef.bottom)
                            start.linkTo(imageRef.start)
                            end.linkTo(imageRef.end)
                            width = Dimension.preferredWrapContent
                        },
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
                // The "no" button is declared before the divider it links to; ConstraintLayout
                // resolves references by identity, so declaration order does not affect placement.
                BeeTextButton(
                    modifier = Modifier
                        .padding(PaddingsDefaults.paddingNormal)
                        .constrainAs(btnNo) {
                            // Top to the divider and bottom to the parent puts both buttons in one
                            // row below the divider and makes the row the bottom edge of the
                            // dialog.
                            top.linkTo(blackOutDimen.bottom)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(imageRef.start)
                            end.linkTo(barrier2)
                        },
                    onClick = {
                        onNoClick()
                    }
                ) {
                    Text(btnNoText)
                }

                // A 2 dp strip at 20% black separates the text from the buttons.
                Box(
                    modifier = Modifier
                        .background(Color.Black.copy(alpha = 0.2f))
                        .fillMaxWidth()
                        .height(2.dp)
                        .constrainAs(blackOutDimen) {
                            // Only the top is constrained, to the subtitle's bottom; fillMaxWidth sets
                            // the width.
                            top.linkTo(subtitleRef.bottom)
                        }
                )
                // The "yes" button spans from the barrier after "no" to the parent's end, so it
                // takes the row's remaining width.
                BeeTextButton(
                    modifier = Modifier
                        .padding(
                            top = PaddingsDefaults.paddingNormal,
                            start = PaddingsDefaults.paddingNormal,
                            end = PaddingsDefaults.paddingNormal,
                            bottom = PaddingsDefaults.paddingNormal
                        )
                        .constrainAs(btnYes) {
                            top.linkTo(blackOutDimen.bottom)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(barrier)
                            end.linkTo(parent.end)
                        },
                    onClick = {
                        onYesClick()
                    }
                ) {
                    // A null btnYesText yields an empty label, but the button is still laid out
                    // and clickable and still calls onYesClick.
                    Text(btnYesText.orEmpty())
                }
            }
        }
    )
}

/**
 * A thin wrapper over the Material3 AlertDialog. onDismiss defaults to a no-op, so unless a caller
 * supplies it, back press and outside taps do nothing. The dialog never hides itself; the caller
 * must stop composing it after any of the callbacks.
 */
@Composable
fun BaseAlertDialog(
    title: String,
    subtitle: String,
    btnYesText: String,
    btnNoText: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    onDismiss: () -> Unit = {}
) {
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        confirmButton = {
            BeeTextButton(
                onClick = { onYesClick() }
            ) {
                // The confirm slot shows btnYesText and calls onYesClick; the dismiss slot below
                // does the same with btnNoText and onNoClick.
                Text(btnYesText)
            }
        },
        dismissButton = {
            BeeTextButton(
                onClick = { onNoClick() }
            ) {
                Text(btnNoText)
            }
        }
    )
}

/**
 * Edits an offset distance in the given lengthUnits. Every way out commits: the value last
 * reported by the input view is sent as OnOffsetDistanceChange and onDismiss follows. Closing
 * without sending an event is not possible.
 */
@Composable
fun OffsetMeasurementDialog(
    value: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit
) {

    // Seeded from value and kept without a key, so if the caller passes a new value while the
    // dialog is shown, this state keeps the old one. With no edits, the initial value is sent back
    // unchanged; for example, 3.5 in returns 3.5.
    var currentMeasureValue by remember {
        mutableDoubleStateOf(value)
    }
    // With usePlatformDefaultWidth off, the dialog window is not width-limited, so the outer Box
    // can fill the screen as a tinted backdrop.
    Dialog(
        onDismissRequest = {
            uiEvent(
                BoundaryInnerEvent.OnOffsetDistanceChange(currentMeasureValue)
            )
            onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Taps that reach the full-screen backdrop commit and close, the same as
                        // the Save button and the dismiss request. The Save box consumes its own
                        // clicks through clickable.
                        detectTapGestures {
                            uiEvent(BoundaryInnerEvent.OnOffsetDistanceChange(currentMeasureValue))
                            onDismiss()
                        }
                    }
                    .background(colorResource(id = R.color.dialog_default_background_tint))
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.background,
                            shape = MaterialTheme.shapes.large
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The factory runs once when the view is created and sets the starting number
                    // in the caller's units. update runs on later recompositions and reassigns the
                    // listener, which writes into currentMeasureValue.
                    AndroidView(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                            .height(dimensionResource(id = R.dimen.headland_measure_dialog_height)),
                        factory = { ctx ->
                            val layout = MeasurementsInputView(ctx)
                            layout.setNumber(value, lengthUnits, false)
                            layout
                        },
                        update = {
                            it.onValueChangeListener = { value ->
                                currentMeasureValue = value
                            }
                        }
                    )
                    // Same width as the input view and rounded only at the bottom, so the Save bar
                    // reads as the lower edge of the input card.
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                            .background(
                                MaterialTheme.colorScheme.primary,
                                shape = RoundedCornerShape(
                                    bottomStart = PaddingsDefaults.paddingMedium,
                                    bottomEnd = PaddingsDefaults.paddingMedium
                                )
                            )
                            .clickable {
                                // The event is sent before onDismiss, so the receiver has the new
                                // offset before the caller removes the dialog.
                                uiEvent(
                                    BoundaryInnerEvent.OnOffsetDistanceChange(
                                        currentMeasureValue
                                    )
                                )
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_save),
                            modifier = Modifier
                                .padding(
                                    vertical = PaddingsDefaults.paddingLarge
                                ),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    )


}

@DensityPreviews
@Composable
fun GpsFieldWarningDialogPreview() {

    ApplicationTheme {

    }
}

/**
 * The area variant has the same structure and exit paths as the offset dialog, but the input view
 * works in area mode. Each committed value passes through MetricConverter's area converter before
 * it is sent as OnAreaChange.
 */
@Composable
fun AreaMeasurementDialog(
    value: Double,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    onDismiss: () -> Unit
) {

    // The context is captured once during composition because the commit lambdas run outside
    // composition and need it to get the area converter.
    val context = LocalContext.current

    var currentMeasureValue by remember {
        mutableDoubleStateOf(value)
    }

    // fromUserSystem is applied to the edited number, whereas the incoming value is shown in the
    // view without conversion. The caller is therefore expected to pass value already in the
    // user's unit system.
    Dialog(
        onDismissRequest = {
            uiEvent(
                BoundaryInnerEvent.OnAreaChange(
                    MetricConverter.getArea(context).fromUserSystem(currentMeasureValue)
                )
            )
            onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            Box(
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Backdrop taps commit through the same conversion path as Save, so the
                        // area dialog cannot be closed without sending OnAreaChange.
                        detectTapGestures {
                            uiEvent(
                                BoundaryInnerEvent.OnAreaChange(
                                    MetricConverter.getArea(context).fromUserSystem(currentMeasureValue)
                                )
                            )
                            onDismiss()
                        }
                    }
                    .background(colorResource(id = R.color.dialog_default_background_tint))
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.background,
                            shape = MaterialTheme.shapes.large
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // setNumber gets LengthUnits.INCHES together with ValueType.AREA, unlike the
                    // offset dialog, which passes the caller's lengthUnits. The starting value is
                    // still the raw value argument.
                    AndroidView(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                            .height(dimensionResource(id = R.dimen.headland_measure_dialog_height)),
                        factory = { ctx ->
                            val layout = MeasurementsInputView(ctx)
                            layout.setNumber(
                                value,
                                LengthUnits.INCHES, false,
                                MeasurementsInputView.ValueType.AREA
                            )
                            layout
                        },
                        update = {
                            it.onValueChangeListener = { value ->
                                currentMeasureValue = value
                            }
                        }
                    )
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(id = R.dimen.asb_custom_input_width))
                            .background(
                                MaterialTheme.colorScheme.primary,
                                shape = RoundedCornerShape(
                                    bottomStart = PaddingsDefaults.paddingMedium,
                                    bottomEnd = PaddingsDefaults.paddingMedium
                                )
                            )
                            .clickable {
                                // The converted area is sent before onDismiss, matching the order
                                // used on the other two exit paths.
                                uiEvent(
                                    BoundaryInnerEvent.OnAreaChange(
                                        MetricConverter.getArea(context).fromUserSystem(currentMeasureValue)
                                    )
                                )
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.common_save),
                            modifier = Modifier
                                .padding(
                                    vertical = PaddingsDefaults.paddingLarge
                                ),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    )
}
