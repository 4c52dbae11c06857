/*
 * Shows a full-screen picker of navigation patterns, as a grid or a list the user can switch
 * between. PatternSelectionScreen builds the list of patterns to offer and passes each one to
 * PatternView. PatternView works out whether that pattern is enabled and whether it can be
 * navigated, then tints, marks and routes its clicks to match. The screen keeps two pieces of
 * remembered state: the grid/list toggle, and the pair of string resource ids shown in
 * PatternInfoDialog. The selection itself stays with the caller, which receives clicks through
 * onItemClick or onSwitchInnerPattern.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.data.BuildConfig
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.PatternInfoDialog
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController
import com.alvorix.lanvilin.R

/**
 * Stateless apart from the view toggle and the info dialog: the caller owns the selected pattern
 * and must pass a new selectedNavPattern back in for the check mark to move. isSwitchInnerPattern
 * changes both which patterns appear and which callback receives a click.
 */
@Composable
fun PatternSelectionScreen(
    modifier: Modifier,
    selectedNavPattern: NavPattern,
    isSwitchInnerPattern: Boolean,
    isFieldSelected: Boolean,
    isMultiHeadlandAvailable: Boolean,
    selectedHeadland: SelectedHeadland,
    onItemClick: (NavPattern) -> Unit = {},
    onSwitchInnerPattern: (NavPattern) -> Unit = {},
    onDismissClicked: () -> Unit
) {
    // Holds the name and description string resource ids of the pattern whose info button was
    // tapped; null means no dialog is shown. It is kept with remember, not rememberSaveable, so an
    // open dialog is lost on a configuration change.
    val pattenInfoState = remember { mutableStateOf<Pair<Int, Int>?>(null) }
    // Starts in grid view. Like the dialog state, it survives recomposition only.
    val isGridViewState = remember { mutableStateOf(true) }
    // Rebuilt on every recomposition, in NavPattern declaration order. For example, with a release
    // build and isSwitchInnerPattern true, the result is every entry except the four headland
    // patterns and RND_LINE_FOLLOW that also has canBeInner set.
    val patternItems = NavPattern.entries
        .filter {
            // The four headland variants are never offered here, so PatternView's full-field check
            // for HEADLAND_CURVE and HEADLAND_STRAIGHT never disables anything on this screen.
            it != NavPattern.HEADLAND_RING &&
                    it != NavPattern.HEADLAND_SEGMENT &&
                    it != NavPattern.HEADLAND_STRAIGHT &&
                    it != NavPattern.HEADLAND_CURVE
        }
        .filter { BuildConfig.DEBUG || it != NavPattern.RND_LINE_FOLLOW }
        .let { patterns ->
            if (isSwitchInnerPattern) {
                // In inner-pattern mode, only patterns marked canBeInner can be picked.
                patterns.filter { it.canBeInner }
            } else {
                patterns
            }
        }

    // The arguments are positional, so their order must match the AdditionalParameters
    // constructor. PatternView reads currentPatternOrdinal and isFieldSelected from this object.
    // Enum ordinals start at 0, so a currentPatternOrdinal of -1 never equals any pattern's
    // ordinal.
    val additionalParameters = SelectPatternsController.AdditionalParameters(
        -1,
        isFieldSelected,
        true,
        isMultiHeadlandAvailable
    )
    // Tablets get four grid columns and phones get two. The list view ignores this value.
    val gridColumnCount =
        if (isTablet()) 4 else 2

    // The dialog is composed whenever an info pair is set. Dismissing it clears the state, which
    // removes it on the next recomposition.
    pattenInfoState.value?.let {
        PatternInfoDialog(
            onDismiss = { pattenInfoState.value = null },
            title = stringResource(it.first),
            message = stringResource(it.second)
        )
    }

    // The header row, the title/toggle row and then the pattern grid or list are stacked
    // vertically on the theme background.
    Column(modifier = modifier.background(MaterialTheme.colorScheme.background)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialTheme.colorScheme.surface),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only notifies the caller. Closing the screen and clearing any open dialog state are
            // left to whoever hosts this composable.
            IconButton(
                onClick = { onDismissClicked() },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(PaddingsDefaults.paddingLarge),
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
            Text(
                text = stringResource(R.string.dlg_select_pattern_title),
                style = MaterialTheme.typography.titleSmall
            )
        }
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.patterns),
                modifier = Modifier
                    .weight(1f)
                    .padding(PaddingsDefaults.paddingLarge),
                style = MaterialTheme.typography.titleSmall
            )
            // Flipping this state recomposes the screen, which swaps between LazyVerticalGrid and
            // LazyColumn below. Scroll position is not carried over between the two.
            IconButton(
                onClick = {
                    isGridViewState.value = isGridViewState.value.not()
                },
                modifier = Modifier
                    .align(Alignment.CenterVertically)
            ) {
                // The icon shows the layout the user will switch to: the list icon while in grid
                // view, and the grid icon while in list view.
                Icon(
                    painter = if (isGridViewState.value) {
                        painterResource(R.drawable.ic_track_list)
                    } else {
                        painterResource(R.drawable.ic_view_grid)
                    },
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
        }

        // The grid and list branches pass the same arguments to PatternView except isGridView. A
        // change to click routing or info handling must be made in both.
        if (isGridViewState.value) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridColumnCount),
                contentPadding = PaddingValues(PaddingsDefaults.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            ) {
                // With key null, items are identified by position. That is acceptable because
                // patternItems only changes when the filter inputs change.
                items(
                    count = patternItems.size,
                    key = null,
                    itemContent = { index ->
                        val navPattern = patternItems[index]
                        PatternView(
                            modifier = Modifier,
                            navPattern = navPattern,
                            isSelected = navPattern == selectedNavPattern,
                            isGridView = true,
                            additionalParameters = additionalParameters,
                            onItemClick = {
                                if (isSwitchInnerPattern) {
                                    // onUnAvailablePatternClick is not passed, so PatternView's
                                    // no-op default applies. Taps on disabled or non-navigable
                                    // patterns do nothing on this screen.
                                    onSwitchInnerPattern(it)
                                } else {
                                    onItemClick(it)
                                }
                            },
                            onItemInfoClick = {
                                pattenInfoState.value = Pair(it.nameResId, it.patternDescription)
                            },
                            selectedHeadland = selectedHeadland,
                            isMultipleHeadlandAvailable = isMultiHeadlandAvailable,
                        )
                    }
                )
            }
        } else {
            // The list layout uses the same callbacks as the grid, drawing each pattern as a
            // full-width row followed by a divider.
            LazyColumn {
                items(
                    count = patternItems.size,
                    key = null,
                    itemContent = { index ->
                        val navPattern = patternItems[index]
                        PatternView(
                            modifier = Modifier,
                            navPattern = patternItems[index],
                            isSelected = navPattern == selectedNavPattern,
                            isGridView = false,
                            additionalParameters = additionalParameters,
                            onItemClick = {
                                if (isSwitchInnerPattern) {
                                    onSwitchInnerPattern(it)
                                } else {
                                    onItemClick(it)
                                }
                            },
                            onItemInfoClick = {
                                pattenInfoState.value = Pair(it.nameResId, it.patternDescription)
                            },
                            selectedHeadland = selectedHeadland,
                            isMultipleHeadlandAvailable = isMultiHeadlandAvailable,
                        )
                    }
                )
            }
        }
    }

}


/**
 * Draws one pattern as a card in grid mode or as a row in list mode. Two flags decide how it looks
 * and acts. isEnabled depends on field and headland conditions. canNavigate depends on the billing
 * check and the current pattern. Both must be true for a tap to reach onItemClick; otherwise the
 * tap goes to onUnAvailablePatternClick.
 */
@Composable
fun PatternView(
    modifier: Modifier = Modifier,
    isMultipleHeadlandAvailable: Boolean,
    additionalParameters: SelectPatternsController.AdditionalParameters,
    navPattern: NavPattern,
    selectedHeadland: SelectedHeadland,
    isSelected: Boolean,
    isGridView: Boolean = true,
    onItemClick: (NavPattern) -> Unit,
    onUnAvailablePatternClick: (NavPattern) -> Unit = {},
    onItemInfoClick: (PatternDisplayValues) -> Unit = {},
) {
    // Supplies the name, description and big icon resource ids used below, and is also what the
    // info callback receives.
    val values: PatternDisplayValues = PatternDisplayValues.getDisplayValues(navPattern)
    // These two headland patterns are treated as needing the full field. isNeedFullField disables
    // them when the selected headland is a multi-select or round work area.
    val patternNeedFullField =
        navPattern == NavPattern.HEADLAND_CURVE || navPattern == NavPattern.HEADLAND_STRAIGHT
    val isNeedFullField =
        patternNeedFullField && (selectedHeadland is SelectedHeadland.MultiSelectWorkArea || selectedHeadland is SelectedHeadland.RoundWorkArea)
    // MULTI_HEADLAND has its own rules. It is disabled when multi-headland is unavailable and the
    // provider is not a demo, when it needs a field and none is selected, or when the headland is
    // a multi-select or round work area. Example: isMultipleHeadlandAvailable false, demo
    // provider, field selected and FullWorkArea gives enabled. Every other pattern is disabled
    // only by a missing required field or by isNeedFullField.
    val isEnabled: Boolean = if (navPattern == NavPattern.MULTI_HEADLAND) {
        if ((!isMultipleHeadlandAvailable && !lanviLinSettings.getProviderType().isDemo()) ||
            (navPattern.requiresField && !additionalParameters.isFieldSelected) ||
            selectedHeadland is SelectedHeadland.MultiSelectWorkArea ||
            selectedHeadland is SelectedHeadland.RoundWorkArea
        ) {
            false
        } else {
            true
        }
    } else {
        if ((navPattern.requiresField && !additionalParameters.isFieldSelected) || isNeedFullField) {
            false
        } else {
            true
        }
    }
    // canNavigate is separate from isEnabled. It asks the billing check, and it also excludes the
    // pattern whose ordinal equals currentPatternOrdinal.
    val canNavigate: Boolean =
        canNavigateWithPattern(navPattern) && navPattern.ordinal != additionalParameters.currentPatternOrdinal
    // The info icon turns to the warning colour only for a pattern that could be navigated but is
    // disabled by the field or headland conditions.
    val getPatternInfoColor: Int =
        if (!isEnabled && canNavigate) R.color.pattern_warning else R.color.offer_unlike_color
    // The first branch requires canNavigate, so a non-navigable pattern always gets the accent
    // overlay, even if it is also disabled. Example: isEnabled false and canNavigate false gives
    // colorAccent. isEnabled false and canNavigate true gives light grey. Null means no overlay is
    // drawn.
    val getBackgroundTintColor: Int? = when {
        !isEnabled && canNavigate -> R.color.colorLightGreyButton
        !canNavigate -> R.color.colorAccent
        else -> null
    }
    // Both conditions must hold for a normal selection. Every other combination goes to
    // onUnAvailablePatternClick, so a host that leaves the default gives no feedback.
    val onPatternClick: () -> Unit = {
        if (isEnabled && canNavigate) {
            onItemClick(navPattern)
        } else {
            onUnAvailablePatternClick(navPattern)
        }
    }
    // Grid mode uses a selectable outlined card that fills its grid cell's width, with the whole
    // card clickable.
    if (isGridView) {
        BeeSelectableOutlinedCard(
            isSelected = isSelected,
            modifier = modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .clickable(onClick = onPatternClick),
        ) {
            Box(modifier = Modifier.wrapContentHeight().fillMaxWidth()) {
                Column(modifier = Modifier.wrapContentHeight().fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(values.nameResId),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = PaddingsDefaults.paddingMedium),
                            style = MaterialTheme.typography.titleSmall
                        )
                        // A selected pattern shows a check mark in place of the info button, so
                        // its description cannot be opened while it is selected.
                        if (isSelected) {
                            Box(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .clip(CircleShape)
                                    .background(MaterialTheme.colorScheme.primary)
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Check,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(24.dp)
                                        .padding(2.dp)
                                )
                            }
                        } else {
                            IconButton(onClick = { onItemInfoClick(values) }) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_info),
                                    contentDescription = null,
                                    tint = colorResource(id = getPatternInfoColor)
                                )
                            }
                        }
                    }

                    Box(modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()) {
                        // The big pattern image sets the Box's height. The overlays below size
                        // themselves from it.
                        Image(
                            painter = painterResource(id = values.bigIconResId),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        )
                        // The "unavailable" glyph only marks patterns blocked by field or headland
                        // rules. Patterns blocked by billing or by being current get just the
                        // accent tint.
                        if (!isEnabled && canNavigate)
                            Icon(
                                painter = painterResource(id = R.drawable.ic_pattern_unavailable),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 30.dp)
                                    .alpha(0.5f)
                                    .align(Alignment.Center),
                                tint = Color.White
                            )
                        // Drawn last, so it sits on top of the image and glyph. matchParentSize
                        // keeps the overlay exactly the size of the image area without affecting
                        // the Box's measured size.
                        getBackgroundTintColor?.let {
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(
                                        colorResource(id = it)
                                            .copy(alpha = 0.5f)
                                    )
                                    .align(Alignment.Center),
                            )
                        }
                    }
                }
            }
        }
    } else {
        // List mode is a clickable row followed by a divider. Selection is shown by a tinted
        // background rather than a card outline.
        Column {
            // A selected row gets a 20% alpha onPrimaryContainer tint; other rows use the plain
            // surface colour.
            val backgroundTintColor = if (isSelected) {
                MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
            } else {
                MaterialTheme.colorScheme.surface
            }
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(backgroundTintColor)
                    .clickable(onClick = onPatternClick),
                verticalAlignment = Alignment.CenterVertically
                ) {
                // The thumbnail has a fixed 120dp square size, so every row's height is set by the
                // image box, not by the text.
                Box(
                    modifier = Modifier.size(120.dp),
                ) {
                    Image(
                        painter = painterResource(id = values.bigIconResId),
                        contentDescription = "",
                        modifier = Modifier
                        .fillMaxSize()
                        .padding(PaddingsDefaults.paddingMedium),
                    )
                    // Same rule as in the grid: the glyph appears only for the
                    // disabled-but-navigable case.
                    if (!isEnabled && canNavigate)
                        Icon(
                            painter = painterResource(id = R.drawable.ic_pattern_unavailable),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 30.dp)
                                .alpha(0.5f)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    // The overlay covers only the 120dp thumbnail, not the text part of the row.
                    getBackgroundTintColor?.let {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(
                                    colorResource(id = it)
                                        .copy(alpha = 0.5f)
                                )
                                .align(Alignment.Center),

                        )
                    }
                }
                // Takes the rest of the row's width. The name's weight pushes the check mark or
                // info button to the far end.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(values.nameResId),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = PaddingsDefaults.paddingMedium)
                            .align(Alignment.CenterVertically),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // As in the grid, a selected row shows the check mark and hides the info
                    // button.
                    if (isSelected) {
                        Box(
                            modifier = Modifier
                                .padding(12.dp)
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.primary)
                                .align(Alignment.CenterVertically)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .padding(2.dp)
                            )
                        }
                    } else {
                        IconButton(onClick = { onItemInfoClick(values) }) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_info),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically),
                                tint = colorResource(id = getPatternInfoColor)
                            )
                        }
                    }

                }
            }
            // The divider is 2dp and drawn in onPrimaryContainer under a selected row, and 1dp in
            // outlineVariant otherwise, so the selected row stands out in the list.
            Spacer(
                modifier = Modifier
                    .height(if (isSelected) 2.dp else 1.dp)
                    .fillMaxWidth()
                    .background(
                        if (isSelected) {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else {
                            MaterialTheme.colorScheme.outlineVariant
                        }
                    )
            )
        }
    }
}


/**
 * Shows the screen with AB_STRAIGHT selected, a field chosen, multi-headland available and a full
 * work area. Item clicks and dismiss do nothing, and isSwitchInnerPattern false means every
 * non-headland pattern is listed.
 */
@Composable
fun PatternSelectionScreenPreview() {
    Box(contentAlignment = Alignment.TopStart, modifier = Modifier) {
        PatternSelectionScreen(
            modifier = Modifier
                .fillMaxSize(),
            selectedNavPattern = NavPattern.AB_STRAIGHT,
            isSwitchInnerPattern = false,
            isFieldSelected = true,
            isMultiHeadlandAvailable = true,
            selectedHeadland = SelectedHeadland.FullWorkArea,
            onItemClick = {
            },
            onDismissClicked = {}
        )
    }
}
