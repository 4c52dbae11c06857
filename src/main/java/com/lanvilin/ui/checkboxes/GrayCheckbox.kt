/*
 * Draws a Material 3 checkbox whose checked, unchecked and disabled colors all use the secondary
 * color of the light scheme, with a white checkmark. A nonzero extra hit box wraps the caller's
 * modifier in a clickable and then pads it, so taps in that margin send the inverted checked value
 * through the same callback the checkbox uses.
 */
package com.lanvilin.ui.checkboxes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvilin.core.ui.R
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme

/**
 * Gray checkbox with optional increasing hit box
 *
 * [extraHitBoxDp] - Increase hit box size in each direction if needed. The extra area is
 * made clickable and toggles the checked state.
 */
@Composable
fun GrayCheckbox(
	modifier: Modifier = Modifier,
	checked: Boolean,
	onCheckedChange: ((Boolean) -> Unit),
	extraHitBoxDp: Dp = 0.dp
) {
	// Stays as the caller's modifier when no extra hit box is requested.
	var newModifier = modifier
	// Always the light scheme, whatever theme surrounds the checkbox.
	val colorScheme = selrivelLightColorScheme
	if (extraHitBoxDp != 0.dp) {
		// Remembered so the same interaction source survives recomposition.
		val source = remember { MutableInteractionSource() }
		// Clickable comes before padding, so its area includes the padding: with 8.dp, taps up to
		// 8 dp outside the box toggle it. indication = null leaves that margin without a ripple.
		newModifier = modifier
			.clickable(
				interactionSource = source,
				indication = null,
				onClick = { onCheckedChange(!checked) },
			)
			.padding(extraHitBoxDp)
	}

	Checkbox(
		checked = checked,
		onCheckedChange = onCheckedChange,
		modifier = newModifier,
		colors = CheckboxDefaults.colors(
			checkedColor = colorScheme.secondary,
			uncheckedColor = colorScheme.secondary,
			checkmarkColor = Color.White,
			disabledCheckedColor = colorScheme.secondary,
			disabledIndeterminateColor = colorScheme.secondary,
			disabledUncheckedColor = colorScheme.secondary,
		),
	)
}

@DensityPreviews
@Composable
private fun Preview() {
	// Takes the margin from a dimension resource so the preview shows the enlarged hit box.
	GrayCheckbox(
		checked = true,
		onCheckedChange = {},
		extraHitBoxDp = dimensionResource(R.dimen.checkbox_extra_hitbox_dp)
	)
}
