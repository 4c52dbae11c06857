/*
 * Draws a label above a row of round colour swatches and shows an animated check mark on the
 * swatch whose position equals selectedIndex. Tapping a swatch passes that colour's ARGB int to
 * the callback, not its position, so the caller must map it back to an index if needed. A second
 * overload renames title, options and onValueChanged onto the first.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.R
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * Each swatch sits in an itemSize square cell (57.dp by default) around a fixed 48.dp circle, so a
 * smaller itemSize makes the circles touch or overlap.
 */
@Composable
fun HorizontalColorPicker(
    modifier: Modifier = Modifier,
    text: String,
    colors: List<Color>,
    selectedIndex: Int,
    itemSize: Dp = 57.dp,
    onColorSelected: (Int) -> Unit = {}
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodySmall
        )

        // SpaceBetween spreads the cells across the padded width, so the gaps grow with the screen
        // and shrink as colours are added.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = LocalSizes.current.paddingMedium,
                    vertical = LocalSizes.current.paddingExtraSmall
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // With duplicate colours, indexOf returns the first position, so for [Red, Blue, Red]
            // with selectedIndex 2 no mark shows, while with selectedIndex 0 both reds show it.
            colors.forEach { color ->
                Box(
                    modifier = Modifier.size(itemSize),
                    contentAlignment = Alignment.Center
                ) {
                    // The remembered source is tied to this swatch's position in the loop and only
                    // feeds the ripple.
                    val source = remember { MutableInteractionSource() }

                    // Clipping before clickable keeps the bounded ripple inside the circle instead
                    // of the square bounds.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .background(color = color, shape = CircleShape)
                            .clip(CircleShape)
                            .clickable(
                                interactionSource = source,
                                indication = ripple(bounded = true)
                            ) { onColorSelected(color.toArgb()) }
                    )

                    // The qualified name calls the top-level AnimatedVisibility rather than the
                    // RowScope extension that the enclosing Row's receiver would otherwise select.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = colors.indexOf(color) == selectedIndex,
                        enter = fadeIn() + scaleIn(),
                        exit = fadeOut() + scaleOut()
                    ) {
                        // Color.Unspecified leaves the drawable's own colours untinted.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_selected_color),
                            contentDescription = stringResource(id = R.string.content_description_selected_color),
                            tint = Color.Unspecified
                        )
                    }
                }

            }
        }
    }
}

/** [HorizontalColorPicker] in the form the tramline editor calls it; [onValueChanged] gets the ARGB colour. */
@Composable
fun HorizontalColorPicker(
    title: String,
    options: List<Color>,
    selectedIndex: Int,
    onValueChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) = HorizontalColorPicker(modifier = modifier, text = title, colors = options, selectedIndex = selectedIndex, onColorSelected = onValueChanged)
