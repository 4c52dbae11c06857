/*
 * Jetpack Compose pieces for a manual route creation screen: an info panel, a history toolbar and
 * a selectable option card. The info panel keeps no state of its own. It draws only from its
 * parameters and reports each user action (building mode choice, name edit, FAQ tap) as a
 * ManualRouteCreationUserEvent through uiEvent. The caller owns the selected mode, the name and
 * the error flag, and must recompose with new values before any change shows. The history toolbar
 * works the same way: it only forwards undo, delete and redo clicks to its callbacks, and its
 * enabled flags come from the caller. ManualRouteCreationItem is the card used twice by the info
 * panel, once for each building mode.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.lanvilin.task_manager.view.FaqItem
import com.lanvilin.task_manager.view.GeneralEditText
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Renders one of two layouts based on isLoading: a centered spinner, or the full form. In the
 * form, the field name header and the guidance line name input are always shown. The building mode
 * selector and the FAQ entries appear only when viewMode is CREATION. The same modifier is applied
 * to whichever root Column is chosen, so size constraints from the caller hold in both states.
 */
@Composable
fun ManualRouteCreationInfoPanel(
    modifier: Modifier = Modifier,
    guidanceLineName: String,
    showNameError: Boolean,
    fieldName: String,
    buildingMode: ManualRouteCreationBuildingMode,
    isLoading: Boolean,
    viewMode: ManualRouteCreationMode,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit,
) {
    // While loading, the whole form is replaced by the spinner, so no name edits, mode changes or
    // FAQ taps can be sent until isLoading turns false.
    if (isLoading) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
        }
    } else {
        Column(
            modifier = modifier.padding(PaddingsDefaults.paddingMedium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this inner column the height left inside the padded outer column.
            // verticalScroll lets its content scroll when it is taller than that space.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header row: a field icon followed by the field name, both in the outline color.
                // The icon has no content description, so screen readers skip it and rely on the
                // text.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_field_attached),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .wrapContentSize()
                                .align(Alignment.CenterVertically)
                                .padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.outline,
                    )

                    Text(
                        text = fieldName,
                        modifier =
                            Modifier
                                .wrapContentSize(),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                Spacer(
                    Modifier.fillMaxWidth()
                        .height(PaddingsDefaults.paddingLarge)
                )

                // Only in CREATION mode are the type title and the two building mode cards drawn.
                // In other modes the layout goes straight from the header spacer to the name
                // input.
                if (viewMode == ManualRouteCreationMode.CREATION) {
                    Text(
                        text = stringResource(R.string.manual_route_creation_type_title),
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        style = MaterialTheme.typography.bodyMedium,
                    )

                    Spacer(
                        Modifier.fillMaxWidth()
                            .height(PaddingsDefaults.paddingMedium)
                    )

                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Selection is derived by comparing buildingMode with each option. When
                        // the mode is COPY_SIDE, only the first card is highlighted. For any value
                        // other than COPY_SIDE or STRAIGHT, neither card is highlighted.
                        val isChecked =
                            buildingMode == ManualRouteCreationBuildingMode.COPY_SIDE
                        // A click always sends OnBuildingModeChanged with COPY_SIDE, even when
                        // that mode is already selected. The highlight moves only after the caller
                        // passes a new buildingMode back in.
                        ManualRouteCreationItem(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(horizontal = PaddingsDefaults.paddingSmall),
                            icon = R.drawable.ic_copy_side_creation,
                            title = R.string.manual_route_creation_copy_side_type,
                            isChecked = isChecked,
                            onClick = {
                                uiEvent(
                                    ManualRouteCreationUserEvent.OnBuildingModeChanged(
                                        mode = ManualRouteCreationBuildingMode.COPY_SIDE
                                    )
                                )
                            })

                        // Same rule for the second card: it is highlighted only when buildingMode
                        // equals STRAIGHT.
                        val secondIsChecked =
                            buildingMode == ManualRouteCreationBuildingMode.STRAIGHT
                        ManualRouteCreationItem(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(horizontal = PaddingsDefaults.paddingSmall),
                            icon = R.drawable.ic_straight_creation,
                            title = R.string.manual_route_creation_straight_type,
                            isChecked = secondIsChecked,
                            onClick = {
                                uiEvent(
                                    ManualRouteCreationUserEvent.OnBuildingModeChanged(
                                        mode = ManualRouteCreationBuildingMode.STRAIGHT
                                    )
                                )
                            })
                    }

                    Spacer(
                        Modifier.fillMaxWidth()
                            .height(PaddingsDefaults.paddingLarge)
                    )
                }

                // Controlled text input. It shows guidanceLineName as given and sends each edit as
                // UpdateName. If the caller does not feed the new name back, the displayed text
                // stays unchanged. The limit of 30 is passed to GeneralEditText, which decides how
                // longer input is handled.
                GeneralEditText(
                    value = guidanceLineName,
                    hint = stringResource(R.string.guidance_line_name),
                    errorMessage =
                        if (showNameError) {
                            // The error text is resolved from resources only when showNameError is
                            // true. The check that decides whether the name is invalid happens
                            // outside this composable.
                            stringResource(R.string.headland_name_empty_field_error)
                        } else {
                            ""
                        },
                    maxLength = 30,
                    onValueChanged = { uiEvent(ManualRouteCreationUserEvent.UpdateName(name = it)) }
                )

                Spacer(modifier = Modifier.weight(1f))

                // Both FAQ entries are gated on the same CREATION check as the mode selector. Each
                // one only emits an event to show its info dialog; opening the dialog is left to
                // the receiver of uiEvent.
                if (viewMode == ManualRouteCreationMode.CREATION) {
                    FaqItem(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.manual_route_creation_copy_side_faq_tip_title),
                        onClick = {
                            uiEvent(ManualRouteCreationUserEvent.ShowInfoDialogCopySide)
                        },
                    )

                    Spacer(
                        Modifier.fillMaxWidth()
                            .height(PaddingsDefaults.paddingMedium)
                    )

                    FaqItem(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.manual_route_creation_straight_faq_tip_title),
                        onClick = {
                            uiEvent(ManualRouteCreationUserEvent.ShowInfoDialogStraight)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Toolbar row of three icon buttons, from left to right undo, delete and redo. Each button has its
 * own enabled flag and callback, so the caller can, for example, enable undo while redo stays
 * disabled. SpaceBetween places undo at the start, redo at the end and delete in the middle.
 */
@Composable
fun BaseHistoryPanel(
    modifier: Modifier = Modifier,
    isUndoEnabled: Boolean,
    isRedoEnabled: Boolean,
    isDeleteEnabled: Boolean,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // Sets the content color to onSecondary for everything inside. Icons that keep their default
    // tint pick up this color, which contrasts with the onSecondaryContainer background drawn on
    // the row below.
    CompositionLocalProvider(
        LocalContentColor provides MaterialTheme.colorScheme.onSecondary
    ) {
        Row(
            modifier =
                modifier
                    .background(
                        MaterialTheme.colorScheme.onSecondaryContainer
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Undo and redo get medium horizontal padding, while delete has none. This keeps the
            // outer buttons inset from the row edges. fillMaxHeight makes each button as tall as
            // the row that the caller sizes through modifier.
            BeeIconButton(
                onClick = onUndoClick,
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .padding(horizontal = PaddingsDefaults.paddingMedium),
                enabled = isUndoEnabled,
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_undo),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
            )

            BeeIconButton(
                onClick = onDeleteClick,
                modifier =
                    Modifier
                        .fillMaxHeight(),
                enabled = isDeleteEnabled,
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_trash),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
            )

            BeeIconButton(
                onClick = onRedoClick,
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .padding(horizontal = PaddingsDefaults.paddingMedium),
                enabled = isRedoEnabled,
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_redo),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )
                }
            )
        }
    }
}

/**
 * Option card with a label underneath. The image from icon fills the card, and the string from
 * title is centered below it. isChecked drives both the card's selected look and a bold label, so
 * the two always agree.
 */
@Composable
fun ManualRouteCreationItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes title: Int,
    isChecked: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier =
            modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // clickable is attached to the card's modifier, so only the card area reacts to taps; the
        // label below does not call onClick.
        BeeSelectableOutlinedCard(
            isSelected = isChecked,
            modifier =
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .clickable(onClick = onClick),
            content = {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        )

        Spacer(
            Modifier.height(PaddingsDefaults.paddingSmall)
        )

        // The label copies bodySmall and changes only the font weight: Bold when isChecked is
        // true, Normal otherwise.
        Text(
            text = stringResource(title),
            modifier =
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
                .copy(
                    fontWeight =
                        if (isChecked) FontWeight.Bold else FontWeight.Normal
                )
        )
    }
}
