/*
 * Shows a dialog for setting up multiple headland lines: how many lines, which inner AB pattern to
 * use, and whether the corners are rounded. MultipleHeadlandDialog keeps the three choices in
 * remembered states and passes them to MultipleHeadlandCardContent, together with the 1..22 range
 * and both callbacks. MHLInnerContent draws the pattern choices in one of two layouts. On a tablet
 * each choice is an equal-width card in a row; otherwise each is a row with a radio button,
 * stacked in a column. Both item kinds report a click with their own NavPattern. The file also has
 * toIntOrDefault, isAsb and a themed preview.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.location.LocationProvider

@Composable
fun MultipleHeadlandDialog(
    onSaveClick: (MultiHeadlandParam) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Gives the inclusive bounds for the headland line count, 1 to 22, and is passed down
    // unchanged as headlandLineRange.
    val headlandLineRange = 1..22
    val innerPatterns = listOf(
        NavPattern.AB_STRAIGHT,
        NavPattern.AB_CURVE,
        NavPattern.AB_MANUAL,
    )
    // The line count is held as text, starting at "1". toIntOrDefault can read such text back: "5"
    // gives 5, while "5a" gives the fallback.
    val amount = remember { mutableStateOf("1") }
    // remember has no keys, so these states keep their values across recompositions and reset only
    // when the dialog leaves composition. The pattern starts at AB_STRAIGHT, the first of
    // innerPatterns.
    val navPattern = remember { mutableStateOf(innerPatterns.first()) }
    val isRounded = remember { mutableStateOf(false) }
    // A back press or a tap outside the dialog calls the same onCancelClick as the cancel path, so
    // nothing is saved.
    Dialog(
        onDismissRequest = onCancelClick
    ) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            MultipleHeadlandCardContent(
                innerPatterns = innerPatterns,
                headlandLineRange = headlandLineRange,
                amount = amount,
                isRounded = isRounded,
                navPattern = navPattern,
                onCancelClick = onCancelClick,
                onSaveClick = onSaveClick,
            )
        }
    }
}


@Composable
fun MHLInnerContent(
    innerPatterns: List<NavPattern>,
    selectedPattern: NavPattern,
    onItemClick: (NavPattern) -> Unit,
) {
    // isTablet picks the layout on each composition. Both branches show the same patterns with the
    // same selection and callback.
    if (isTablet()) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            innerPatterns.forEach { pattern ->
                InnerNavPatternTabletItem(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(
                            horizontal = PaddingsDefaults.paddingMedium,
                            vertical = 0.dp
                        )
                        .wrapContentHeight(),
                    navPattern = pattern,
                    isSelected = selectedPattern == pattern,
                    onItemClick = onItemClick,
                )
            }
        }
    } else {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            innerPatterns.forEach{ pattern ->
                InnerNavPatternPortraitItem(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(
                            horizontal = 0.dp,
                            vertical = PaddingsDefaults.paddingMedium
                        )
                        .fillMaxWidth(),
                    navPattern = pattern,
                    isSelected = selectedPattern == pattern,
                    onItemClick = onItemClick,
                )
            }
        }
    }
}


@Composable
fun InnerNavPatternTabletItem(
    modifier: Modifier = Modifier,
    navPattern: NavPattern,
    isSelected: Boolean = false,
    onItemClick: (NavPattern) -> Unit = {}
) {
    val displayPatternValues = PatternDisplayValues.getDisplayValues(navPattern)
    BeeSelectableOutlinedCard(
        isSelected = isSelected,
        modifier = modifier
            .clickable { onItemClick(navPattern) }
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The image fills the card's width at a fixed 120dp height. Crop scales it to cover
            // that box and trims the overflow, so icons of any aspect ratio keep the cards
            // aligned.
            Image(
                painter = painterResource(id = displayPatternValues.bigIconResId),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = displayPatternValues.nameResId),
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
        }
    }
}

@Composable
fun InnerNavPatternPortraitItem(
    modifier: Modifier = Modifier,
    navPattern: NavPattern,
    isSelected: Boolean = false,
    onItemClick: (NavPattern) -> Unit = {}
) {
    val displayPatternValues = PatternDisplayValues.getDisplayValues(navPattern)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The portrait row reuses the big icon, shrunk to a 60dp square. Clipping it to the small
        // shape rounds its corners.
        Image(
            painter = painterResource(id = displayPatternValues.bigIconResId),
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(MaterialTheme.shapes.small),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(PaddingsDefaults.paddingMedium))
        Text(
            modifier = Modifier.wrapContentWidth(),
            text = stringResource(id = displayPatternValues.nameResId),
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
        )
        // The weighted spacer takes up all leftover width, which pushes the radio button to the
        // row's end whatever the name's length.
        Spacer(modifier = Modifier.weight(1f))
        // In this layout only the radio button reports a click; the row has no click handler.
        RadioButton(
            selected = isSelected,
            onClick = { onItemClick(navPattern) }
        )
    }
}

/**
 * Returns the parsed Int, or value when parsing fails. For example, "12" gives 12, "x" gives
 * value, and "3000000000" overflows Int, so toIntOrNull returns null and value is returned.
 */
fun String.toIntOrDefault(value: Int) : Int {
    return toIntOrNull() ?: value
}

/**
 * True only for the ASB and MOVING_ROVER providers. It reads lanviLinSettings on every call and
 * caches nothing.
 */
fun isAsb(): Boolean {
    return when (lanviLinSettings.getProviderType()) {
        LocationProvider.ProviderType.ASB,
        LocationProvider.ProviderType.MOVING_ROVER -> true
        else -> false
    }
}


/**
 * Calls the dialog with its default no-op callbacks inside ApplicationTheme, so saving or
 * cancelling here does nothing.
 */
@Composable
fun MultipleHeadlandDialogPreview() {
    ApplicationTheme {
        MultipleHeadlandDialog()
    }
}

/**
 * The card's column: title, line count, inner pattern choice, rounded corners and the buttons
 * (MultipleHeadlandDialogColumnContent), editing the caller's states.
 */
@Composable
internal fun ColumnScope.MultipleHeadlandCardContent(
    innerPatterns: List<NavPattern>,
    headlandLineRange: IntRange,
    amount: MutableState<String>,
    isRounded: MutableState<Boolean>,
    navPattern: MutableState<NavPattern>,
    onCancelClick: () -> Unit,
    onSaveClick: (MultiHeadlandParam) -> Unit,
) {
    // Builds a new MultipleHeadlandDialogColumnContent on every recomposition and calls its
    // Content with that object as receiver. The choices live in the caller's states, not in this
    // object, so they survive the rebuild.
    with(
        MultipleHeadlandDialogColumnContent(
            innerPatterns, headlandLineRange, amount, isRounded, navPattern, onCancelClick, onSaveClick
        )
    ) { Content() }
}
