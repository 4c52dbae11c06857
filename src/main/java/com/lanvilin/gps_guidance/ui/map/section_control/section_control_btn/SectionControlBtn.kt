/*
 * Draws a round icon button for switching the section control mode, inside a box that wraps it and
 * aligns it to the bottom end. The caller passes in the current mode and a click callback. The
 * button keeps no state of its own, so the icon only changes when the caller passes a new mode
 * after handling the click.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

/**
 * The default size is read from a dimension resource during composition, so it follows the screen
 * density.
 */
@Composable
fun SectionControlBtn(
    modifier: Modifier = Modifier,
    mode: SectionControlMode = SectionControlMode.AUTOMATIC,
    btnSize: Dp = dimensionResource(R.dimen.btn_controls_normal),
    onSectionBtnClick: () -> Unit
) {
    Box(
        contentAlignment = Alignment.BottomEnd,
        modifier = modifier.wrapContentSize()
    ) {
        // The size is set before the clip, so the container and ripple are clipped to a circle
        // exactly btnSize wide.
        IconButton(
            onClick = onSectionBtnClick,
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            ),
            modifier = Modifier
                .size(btnSize)
                .clip(CircleShape)
        ) {
            // The icon shows the mode the button switches to, not the current one
            val iconResId = when (mode) {
                // This when has no else branch, so a new mode must be given an icon here before
                // the code compiles. Both automatic modes switch to manual; an unavailable section
                // control shows the same icon as manual.
                SectionControlMode.AUTOMATIC,
                SectionControlMode.AUTOMATIC_BY_PERIMETER -> R.drawable.ic_implement_section_control_mode_manual
                SectionControlMode.MANUAL,
                SectionControlMode.UNAVAILABLE -> R.drawable.ic_implement_section_control_mode_auto
            }
            // The content description is the same for every mode, so screen readers hear no mode
            // change.
            Icon(
                painter = painterResource(iconResId),
                contentDescription = stringResource(R.string.asb_vehicle_implement_with_section_control),
            )
        }
    }
}

@DensityPreviews
@Composable
fun SectionControlBtnPreview() {
    ApplicationTheme {
        // Only the click callback is passed, so the preview uses the AUTOMATIC mode and shows the
        // manual icon.
        SectionControlBtn(
            onSectionBtnClick = {},
        )
    }
}
