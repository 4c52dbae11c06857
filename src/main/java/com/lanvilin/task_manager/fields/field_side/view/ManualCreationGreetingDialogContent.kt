/*
 * Renders the body of a two-step dialog for manual route creation, switching the image, title,
 * scrollable text and both button labels and actions on the caller-owned dialogStep state. From
 * BASIC the primary button moves to LEARN_MORE and the tonal button dismisses. From LEARN_MORE the
 * tonal button returns to BASIC and the primary button dismisses. Writing dialogStep.value
 * recomposes this content, so the step survives only as long as the caller keeps that state.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.text.style.TextAlign

import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

import com.alvorix.lanvilin.R

/**
 * Being a ColumnScope extension, this can only be called from inside column content, such as a
 * dialog body. The caller decides what onDismiss does, and this code only invokes it.
 */
@Composable
internal fun ColumnScope.ManualCreationGreetingDialogContent(
    dialogStep: MutableState<ManualRouteCreationDialogSteps>,
    onDismiss: () -> Unit,
) {
    // The width comes from the shared dialog-width dimension, so the image below, which uses the
    // same dimension, spans the full column.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .width(
                width = dimensionResource(R.dimen.asb_common_dialog_width)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(space = PaddingsDefaults.paddingMedium),
    ) {
        // Each when in this file covers both enum entries with no else branch, so adding a step to
        // ManualRouteCreationDialogSteps breaks compilation here until every branch handles it.
        Image(
            painter = painterResource(
                id = when (dialogStep.value) {
                    ManualRouteCreationDialogSteps.BASIC ->
                        R.drawable.ic_manual_route_creation_straight_basic

                    ManualRouteCreationDialogSteps.LEARN_MORE ->
                        R.drawable.ic_manual_route_creation_copy_side_basic
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(
                width = dimensionResource(R.dimen.asb_common_dialog_width),
                height = dimensionResource(R.dimen.whats_new_image_height),
            ),
            contentScale = ContentScale.FillBounds,
        )
        Text(
            text = when (dialogStep.value) {
                ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.manual_route_creation_straight_dialog_title)
                ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_copy_side_dialog_title)
            },
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = dimensionResource(R.dimen.asb_default_margin)),
            color = MaterialTheme.colorScheme.onPrimary,
        )
        // When the height is bounded, the weighted children split the space left after the image
        // and title in a 2:1 ratio. For example, 300 dp left gives the body 200 dp and the button
        // row at most 100 dp. Long body text then scrolls instead of pushing the buttons out.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(weight = 2f)
                .verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = when (dialogStep.value) {
                    ManualRouteCreationDialogSteps.BASIC -> stringResource(R.string.manual_route_creation_straight_dialog_body)
                    ManualRouteCreationDialogSteps.LEARN_MORE -> stringResource(R.string.manual_route_creation_copy_side_dialog_body)
                },
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = PaddingsDefaults.paddingLarge),
                color = MaterialTheme.colorScheme.onPrimary,
            )
        }

        // With fill = false the row takes only the height its buttons need, up to its one-part
        // share, and does not stretch to fill it.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .weight(weight = 1f, fill = false)
                .padding(
                    horizontal = PaddingsDefaults.paddingMedium,
                    vertical = PaddingsDefaults.paddingSmall,
                )
        ) {
            // The weighted spacer takes all spare horizontal room, which pushes both buttons to
            // the end of the row.
            Spacer(modifier = Modifier.weight(weight = 1f))
            BeeTonalButton(
                onClick = {
                    when (dialogStep.value) {
                        // On the first step the secondary action closes the dialog, labelled as a
                        // postponement.
                        ManualRouteCreationDialogSteps.BASIC -> onDismiss()
                        // On the second step the same button goes back without dismissing, so the
                        // user can return to the first screen.
                        ManualRouteCreationDialogSteps.LEARN_MORE -> dialogStep.value =
                            ManualRouteCreationDialogSteps.BASIC
                    }
                },
                modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
                content = {
                    when (dialogStep.value) {
                        ManualRouteCreationDialogSteps.BASIC -> Text(
                            text = stringResource(R.string.btn_maybe_latter),
                            style = MaterialTheme.typography.labelLarge
                                .copy(textAlign = TextAlign.Center),
                        )

                        ManualRouteCreationDialogSteps.LEARN_MORE -> Text(
                            text = stringResource(R.string.btn_previous),
                            style = MaterialTheme.typography.labelLarge
                                .copy(textAlign = TextAlign.Center),
                        )
                    }
                }
            )
            // The primary button mirrors the tonal one: it advances from BASIC and finishes from
            // LEARN_MORE.
            BeeButton(
                onClick = {
                    when (dialogStep.value) {
                        ManualRouteCreationDialogSteps.BASIC -> {
                            dialogStep.value = ManualRouteCreationDialogSteps.LEARN_MORE
                        }

                        ManualRouteCreationDialogSteps.LEARN_MORE -> {
                            // Dismissing does not reset dialogStep, so if the caller keeps the
                            // state, a reopened dialog starts on LEARN_MORE unless the caller
                            // resets it.
                            onDismiss()
                        }
                    }
                },
                content = {
                    when (dialogStep.value) {
                        ManualRouteCreationDialogSteps.BASIC -> Text(
                            text = stringResource(R.string.btn_learn_more),
                            style = MaterialTheme.typography.labelLarge,
                        )

                        ManualRouteCreationDialogSteps.LEARN_MORE -> Text(
                            text = stringResource(R.string.btn_continue),
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            )
        }
    }
}
