/*
 * Shows a checked icon while the shared isRounded state is true and a close icon otherwise;
 * reading its value makes the icon recompose on change.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R

@Composable
fun MultipleHeadlandDialogIcon(isRounded: MutableState<Boolean>) {
    Icon(
        if (isRounded.value) painterResource(R.drawable.ic_checked_grey) else painterResource(R.drawable.ic_16_close),
        null
    )
}
