package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ColumnScope
import com.selrivel.core.ui.compose.theme.StrokeDefaults

/**
 * Custom version of [OutlinedCard] that allows some customization for selected state.
 * @param isSelected make this card a highlighted one, default - false
 *
 * @param modifier modifier to apply to this layout node
 * @param colors card colors; the container color is replaced depending on [isSelected]
 * @param elevation card elevation
 * @param content column scope for building content
 */
@Composable
fun BeeSelectableOutlinedCard(
    isSelected: Boolean = false,
    modifier: Modifier = Modifier,
    colors: CardColors = CardDefaults.outlinedCardColors(),
    elevation: CardElevation = CardDefaults.outlinedCardElevation(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val strokeWidth = if (isSelected) StrokeDefaults.strokeWidthExtraThin else StrokeDefaults.strokeWidthThin
    // Selection is shown by both the border and the background: primary outline when selected,
    // outlineVariant otherwise.
    val borderColor =
        if (isSelected) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.outlineVariant
        }
    val border = BorderStroke(strokeWidth, borderColor)
    // The caller's container color is always overwritten here, so only the other entries of colors
    // take effect.
    OutlinedCard(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        colors =
            colors.copy(
                containerColor =
                    if (isSelected) {
                        // At 20% alpha the selected background is a light tint of
                        // onPrimaryContainer over whatever sits behind the card.
                        MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = .2f)
                    } else {
                        MaterialTheme.colorScheme.surface
                    },
            ),
        border = border,
        elevation = elevation,
        content = content,
    )
}

/** [BeeSelectableOutlinedCard] with the selected state passed as [selected]. */
@Composable
fun BeeSelectableOutlinedCard(
    selected: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) = BeeSelectableOutlinedCard(isSelected = selected, modifier = modifier, content = content)
