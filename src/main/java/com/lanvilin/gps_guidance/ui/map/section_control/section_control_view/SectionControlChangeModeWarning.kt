/*
 * Draws a warning banner: an error-tinted warning icon followed by the caller's text, on a
 * surface-colored rounded background with theme-driven spacing.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

@Composable
fun SectionControlChangeModeWarning(modifier: Modifier = Modifier, warningText: String) {
    // Background comes before padding, so the colored shape also covers the inset. Top alignment
    // keeps the icon beside the first line when the text wraps.
    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, MaterialTheme.shapes.extraSmall)
            .padding(all = LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null content description leaves the icon out of accessibility services, so the text
        // alone carries the warning.
        Icon(
            painter = painterResource(id = R.drawable.ic_warning_black_24px),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
        // The gap uses the same size as the outer padding, so the space between icon and text
        // matches the edge inset.
        Spacer(Modifier.width(LocalSizes.current.paddingMedium))
        Text(
            text = warningText,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
