/*
 * Thin wrappers over the Material 3 buttons that give the kit's buttons one shared look. Buttons
 * with text take the kit's minimum size and default padding from BeeButtonDefaults. Icon buttons
 * are given a fixed size from BeeIconButtonDefaults. The toggle variants draw either their checked
 * or their unchecked content, depending on the checked value the caller passes in. The overloads
 * at the end only rename parameters and delegate to the core BeeButton, BeeTonalButton or
 * BeeIconButton.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selrivel.core.ui.compose.theme.LocalSuccessColors

/**
 * Colour state of a [BeeButton]: the primary colours, or the error or success roles.
 */
enum class BeeButtonState { Normal, Error, Success }

/**
 * Default padding of every text button here: the horizontal part comes from
 * BeeButtonDefaults.buttonHorizontalPadding(), the vertical from ButtonVerticalPadding. Because it
 * is a default argument, it is evaluated at each call, and a caller's contentPadding replaces both
 * parts.
 */
@Composable
private fun beeContentPadding(): PaddingValues = PaddingValues(
    horizontal = BeeButtonDefaults.buttonHorizontalPadding(),
    vertical = BeeButtonDefaults.ButtonVerticalPadding,
)

/**
 * defaultMinSize only acts when the incoming constraints leave the size open. Since the caller's
 * modifier is chained before it, an explicit size or width set there still wins over the kit
 * minimum.
 */
private fun Modifier.beeMinSize(minWidth: androidx.compose.ui.unit.Dp, minHeight: androidx.compose.ui.unit.Dp) =
    defaultMinSize(minWidth = minWidth, minHeight = minHeight)

/**
 * Filled button of the kit, sized for phone or tablet. [state] switches the container to the error
 * or success colours.
 */
@Composable
fun BeeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    state: BeeButtonState = BeeButtonState.Normal,
    contentPadding: PaddingValues = beeContentPadding(),
    content: @Composable RowScope.() -> Unit,
) {
    // Colours are picked per state; Normal keeps the theme's ButtonDefaults colours. Every branch
    // uses buttonColors, so the disabled colours stay the Material defaults in all three states.
    val colors = when (state) {
        BeeButtonState.Normal -> ButtonDefaults.buttonColors()
        // Error takes the error and onError pair of the current colour scheme.
        BeeButtonState.Error -> ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.onError,
        )
        // Success reads the LocalSuccessColors composition local, so the colours come from
        // whichever provider encloses the button.
        BeeButtonState.Success -> ButtonDefaults.buttonColors(
            containerColor = LocalSuccessColors.current.success,
            contentColor = LocalSuccessColors.current.onSuccess,
        )
    }
    // The kit's minimum size is appended after the caller's modifier, so the caller's own size
    // modifiers still take effect.
    Button(
        onClick = onClick,
        modifier = modifier.beeMinSize(BeeButtonDefaults.minWidth(), BeeButtonDefaults.minHeight()),
        enabled = enabled,
        colors = colors,
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * Same sizing and padding as BeeButton, but with tonal colours and no state parameter.
 */
@Composable
fun BeeTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = beeContentPadding(),
    content: @Composable RowScope.() -> Unit,
) {
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(BeeButtonDefaults.minWidth(), BeeButtonDefaults.minHeight()),
        enabled = enabled,
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * Outlined variant; its sizing and padding match BeeButton.
 */
@Composable
fun BeeOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = beeContentPadding(),
    content: @Composable RowScope.() -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(BeeButtonDefaults.minWidth(), BeeButtonDefaults.minHeight()),
        enabled = enabled,
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * Text variant, which also takes the kit minimum size. It therefore fills at least the same box as
 * the filled variants.
 */
@Composable
fun BeeTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = beeContentPadding(),
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(BeeButtonDefaults.minWidth(), BeeButtonDefaults.minHeight()),
        enabled = enabled,
        contentPadding = contentPadding,
        content = content,
    )
}

/**
 * Uses size() rather than a minimum: the button is fixed at BeeIconButtonDefaults.buttonSize(),
 * unless the caller's modifier, applied first, has already fixed the constraints.
 */
@Composable
fun BeeIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
        content = content,
    )
}

/**
 * Icon button that holds a checked state; [content] is drawn for both states.
 */
@Composable
fun BeeIconButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // The same content is shown in both states; only IconToggleButton's own checked colours show
    // the state.
    IconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
        content = content,
    )
}

/**
 * Swaps between two contents; checkedContent is shown while checked is true.
 */
@Composable
fun BeeIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checkedContent: @Composable () -> Unit,
    uncheckedContent: @Composable () -> Unit,
) {
    // The lambda reads the checked parameter, not internal state. The content therefore changes
    // only after the caller feeds the value from onCheckedChange back in.
    IconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
    ) { if (checked) checkedContent() else uncheckedContent() }
}

/**
 * Filled toggle with the same size and content swap as BeeIconToggleButton.
 */
@Composable
fun BeeFilledIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checkedContent: @Composable () -> Unit,
    uncheckedContent: @Composable () -> Unit,
) {
    FilledIconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
    ) { if (checked) checkedContent() else uncheckedContent() }
}

/**
 * Tonal toggle with the same size and content swap.
 */
@Composable
fun BeeTonalIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checkedContent: @Composable () -> Unit,
    uncheckedContent: @Composable () -> Unit,
) {
    FilledTonalIconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
    ) { if (checked) checkedContent() else uncheckedContent() }
}

/**
 * Outlined toggle with the same size and content swap.
 */
@Composable
fun BeeOutlinedIconToggleButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    checkedContent: @Composable () -> Unit,
    uncheckedContent: @Composable () -> Unit,
) {
    OutlinedIconToggleButton(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.size(BeeIconButtonDefaults.buttonSize()),
        enabled = enabled,
    ) { if (checked) checkedContent() else uncheckedContent() }
}

/**
 * [BeeButton] whose enabled state is named [isActionActive], as the subscription cards pass it.
 */
@Composable
fun BeeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isActionActive: Boolean,
    content: @Composable RowScope.() -> Unit,
) = BeeButton(onClick = onClick, modifier = modifier, enabled = isActionActive, content = content)

/**
 * [BeeButton] built from slots: an optional [iconContent] (given the icon's size modifier) followed
 * by the label, which the screens pass as [text], [title] or [contentText].
 */
@Composable
fun BeeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconContent: (@Composable (Modifier) -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    contentText: (@Composable () -> Unit)? = null,
    isEnabled: Boolean = true,
) = BeeButton(onClick = onClick, modifier = modifier, enabled = isEnabled) {
    // Only the first non-null label is drawn, in the order text, title, contentText. For example,
    // with both text and title set, only text appears. With no label the button shows just the
    // icon, or is empty.
    if (iconContent != null) {
        // The icon is handed a modifier of Material's standard button icon size.
        iconContent(Modifier.size(ButtonDefaults.IconSize))
        // Standard gap between the icon and the label; it is left out when there is no icon.
        androidx.compose.foundation.layout.Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    }
    (text ?: title ?: contentText)?.invoke()
}

/** [BeeTonalButton] with its label passed as [title]. */
@Composable
fun BeeTonalButton(
    title: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = BeeTonalButton(onClick = onClick, modifier = modifier) { title() }

/** [BeeIconButton] with its content passed as [icon]. */
@Composable
fun BeeIconButton(
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = BeeIconButton(onClick = onClick, modifier = modifier, enabled = enabled, content = icon)
