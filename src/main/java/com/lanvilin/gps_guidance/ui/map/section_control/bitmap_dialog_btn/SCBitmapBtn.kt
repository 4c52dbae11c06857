/*
 * Draws a round icon button whose look follows a SectionControlBitmapState: a tinted
 * section-control icon for NotReady, Ready and Error, and a progress spinner for LoadBitmap. The
 * tint is chosen first from the state, then the button body chooses icon or spinner from the same
 * state, so both when blocks must change together when a state is added. Clicks go straight to
 * onClick, and the button keeps no state of its own.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState.Error
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState.LoadBitmap
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState.NotReady
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState.Ready
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.LocalSuccessColors
import com.alvorix.lanvilin.R

/**
 * The default btnSize is read from a dimension resource during composition; a caller can pass any
 * other size.
 */
@Composable
fun SCBitmapBtn(
    modifier: Modifier = Modifier,
    btnSize: Dp = dimensionResource(id = R.dimen.btn_controls_normal),
    state: SectionControlBitmapState,
    onClick: () -> Unit,
) {
    ApplicationTheme  {
        // Error and Ready are matched with `is` because they are classes carrying data, while the
        // other states are single objects. Being an expression, this when must cover every state.
        val tintColor = when (state) {
            NotReady -> MaterialTheme.colorScheme.onSurface
            is Ready -> LocalSuccessColors.current.success
            is Error -> MaterialTheme.colorScheme.error
            // This tint is never drawn, because LoadBitmap shows the spinner instead of the Icon.
            LoadBitmap -> MaterialTheme.colorScheme.onSurface
        }
        // Sizing before clipping to CircleShape keeps the surface container and the touch ripple
        // round at the chosen size.
        IconButton(
            onClick = { onClick() },
            modifier = modifier
                .size(btnSize)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
            ),
        ) {
            when (state) {
                // These three states draw the same icon and differ only in the tint chosen above.
                NotReady, is Error,
                is Ready,
                -> {
                    // With a null contentDescription, accessibility services get no label for the
                    // button.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_section_control_btn_icon),
                        contentDescription = null,
                        tint = tintColor,
                    )
                }

                LoadBitmap -> {
                    // No progress value is passed, so the spinner turns indefinitely, filling the
                    // button minus a small padding.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(LocalSizes.current.paddingSmall),
                    )
                }
            }
        }
    }
}
