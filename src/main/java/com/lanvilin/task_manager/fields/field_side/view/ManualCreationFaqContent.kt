/*
 * Renders the body of a two-step help dialog for manual route creation: an image, a bold title, a
 * scrollable body text and a row of two buttons. Which image and texts appear depends on both the
 * shared dialogStep state and the building mode fixed at construction. The two buttons form a
 * small state machine: on BASIC the tonal button dismisses and the filled button advances to
 * LEARN_MORE; on LEARN_MORE the tonal button returns to BASIC and the filled button dismisses.
 * Because dialogStep is a MutableState held by the caller, each write to it recomposes this
 * content and both button labels.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * dialogStep is read on every recomposition and written by the button handlers, so it must be the
 * same state object the hosting dialog observes. onDismiss is called only when leaving the dialog,
 * never on a step change.
 */
class ManualCreationFaqContent(
    private val dialogStep: MutableState<ManualRouteCreationDialogSteps>,
    private val mode: ManualRouteCreationBuildingMode,
    private val onDismiss: () -> Unit,
) {

    @Composable
    fun ColumnScope.Content() {
        // The column width is pinned to the dialog width, so the image below can use the same
        // width and fill it edge to edge.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .width(dimensionResource(R.dimen.asb_common_dialog_width)),
            verticalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Neither when has an else branch, so adding a step or a mode value stops compilation
            // here until a drawable is chosen for it.
            val imageId = when (dialogStep.value) {
                ManualRouteCreationDialogSteps.BASIC -> when (mode) {
                    ManualRouteCreationBuildingMode.STRAIGHT -> R.drawable.ic_manual_route_creation_straight_basic
                    ManualRouteCreationBuildingMode.COPY_SIDE -> R.drawable.ic_manual_route_creation_copy_side_basic
                }

                ManualRouteCreationDialogSteps.LEARN_MORE -> when (mode) {
                    ManualRouteCreationBuildingMode.STRAIGHT -> R.drawable.ic_manual_route_creation_straight_moving_points
                    ManualRouteCreationBuildingMode.COPY_SIDE -> R.drawable.ic_manual_route_creation_copy_side_moving_points
                }
            }

            // A null contentDescription marks the image as decorative for accessibility.
            // FillBounds stretches it to the exact box and may distort its aspect ratio.
            Image(
                painter = painterResource(id = imageId),
                contentDescription = null,
                modifier = Modifier.size(
                    width = dimensionResource(R.dimen.asb_common_dialog_width),
                    height = dimensionResource(R.dimen.whats_new_image_height)
                ),
                contentScale = ContentScale.FillBounds
            )

            // On LEARN_MORE the title is the same for both modes. Only BASIC differs by mode.
            val title = when (dialogStep.value) {
                ManualRouteCreationDialogSteps.BASIC -> when (mode) {
                    ManualRouteCreationBuildingMode.STRAIGHT -> stringResource(R.string.manual_route_creation_straight_dialog_title)
                    ManualRouteCreationBuildingMode.COPY_SIDE -> stringResource(R.string.manual_route_creation_copy_side_dialog_title)
                }

                ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_move_points_title)
            }

            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = dimensionResource(R.dimen.asb_default_margin)),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold
                )
            )

            // Follows the same pattern as the title: the body differs by mode only on the BASIC
            // step.
            val subTitle = when (dialogStep.value) {
                ManualRouteCreationDialogSteps.BASIC -> when (mode) {
                    ManualRouteCreationBuildingMode.STRAIGHT -> stringResource(R.string.manual_route_creation_straight_dialog_body)
                    ManualRouteCreationBuildingMode.COPY_SIDE -> stringResource(R.string.manual_route_creation_copy_side_dialog_body)
                }

                ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_maove_points_body)
            }

            // The weights split leftover height between this column and the button row. For
            // example, with 300dp spare, the body gets 200dp and fills it. The row is offered
            // 100dp but takes only what its buttons need. verticalScroll keeps long text from
            // pushing the buttons off the dialog.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(2f, true)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = subTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = PaddingsDefaults.paddingLarge),
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f, false)
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all free width, so both buttons sit at the row's end.
                Spacer(Modifier.weight(1f))
                // Acts as the secondary action: on BASIC it closes the dialog; on LEARN_MORE it
                // goes back one step without closing.
                BeeTonalButton(
                    onClick = {
                        when (dialogStep.value) {
                            ManualRouteCreationDialogSteps.BASIC -> {
                                onDismiss.invoke()
                            }

                            ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                dialogStep.value = ManualRouteCreationDialogSteps.BASIC
                            }
                        }
                    },
                    modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium)
                ) {
                    // The label receives the same state object, so its text changes with the step.
                    with(ManualCreationFaqDialogTonalButtonLabel(dialogStep)) { Content() }
                }
                // Acts as the primary action: on BASIC it moves forward to LEARN_MORE; on
                // LEARN_MORE it closes the dialog.
                BeeButton(
                    onClick = {
                        when (dialogStep.value) {
                            ManualRouteCreationDialogSteps.BASIC -> {
                                dialogStep.value = ManualRouteCreationDialogSteps.LEARN_MORE
                            }

                            ManualRouteCreationDialogSteps.LEARN_MORE -> {
                                onDismiss.invoke()
                            }
                        }
                    }
                ) {
                    with(ManualCreationFaqDialogButtonLabel(dialogStep)) { Content() }
                }
            }
        }
    }
}
