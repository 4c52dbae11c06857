/*
 * Draws a Material 3 checkbox tinted with a color scheme's secondary color, with an optional
 * larger touch target. The caller owns the checked state: the component never stores it and only
 * reports requested changes through onCheckedChange. A density preview shows it checked in the
 * dark scheme.
 */
package com.selrivel.core.ui.compose.components.checkboxes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.R
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.SelrivelDarkColorScheme

@Composable
fun SecondaryCheckbox(
    modifier: Modifier = Modifier,
    colorScheme: ColorScheme,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    extraHitBoxDp: Dp = 0.dp,
) {
    // A non-zero extra hitbox wraps the checkbox in a padded, clickable area without ripple.
    val modifierWithExtraHitbox = if (extraHitBoxDp != 0.dp) {
        // Passed as the interaction source with a null indication, so taps on the padded area show
        // no ripple.
        val indication = remember { MutableInteractionSource() }
        // Keyed on isChecked so the lambda never toggles from a stale value; when checked, a tap
        // requests false.
        val onClick = remember(onCheckedChange, isChecked) { { onCheckedChange(!isChecked) } }
        // clickable comes before padding, so the clickable area also covers the extraHitBoxDp
        // padding on every side.
        modifier
            .clickable(indication, null, onClick = onClick)
            .padding(extraHitBoxDp)
    } else modifier

    // Disabled colors match the enabled ones, so a disabled box looks the same as an enabled one.
    Checkbox(
        modifier = modifierWithExtraHitbox,
        checked = isChecked,
        onCheckedChange = onCheckedChange,
        colors = CheckboxDefaults.colors(
            checkedColor = colorScheme.secondary,
            uncheckedColor = colorScheme.secondary,
            checkmarkColor = Color.White,
            disabledCheckedColor = colorScheme.secondary,
            disabledUncheckedColor = colorScheme.secondary,
            disabledIndeterminateColor = colorScheme.secondary,
        )
    )
}

@DensityPreviews
@Composable
private fun Preview() {
    ApplicationTheme {
        val extraHitBoxDp = dimensionResource(R.dimen.checkbox_extra_hitbox_dp)
        SecondaryCheckbox(
            colorScheme = SelrivelDarkColorScheme,
            isChecked = true,
            onCheckedChange = remember { {} },
            extraHitBoxDp = extraHitBoxDp,
        )
    }
}
