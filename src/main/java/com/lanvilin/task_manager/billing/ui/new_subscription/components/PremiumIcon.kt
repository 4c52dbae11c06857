/*
 * Composable that draws the crown drawable inside a circle filled with the theme's primary colour,
 * plus a preview rendering it inside the app theme.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

@Composable
fun PremiumIcon(modifier: Modifier = Modifier) {
    // Modifier order matters: clip comes before background so the fill is circular, and padding
    // comes after it so a 2dp primary ring shows around the image.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(color = MaterialTheme.colorScheme.primary)
            .padding(all = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A null contentDescription makes accessibility services treat the icon as decorative.
        Image(painter = painterResource(R.drawable.ic_crown), contentDescription = null)
    }
}

@Preview
@Composable
fun PremiumIconPreview() {
    // Wrapping in the theme lets MaterialTheme.colorScheme.primary resolve to the app's colours in
    // the preview.
    ApplicationTheme {
        PremiumIcon()
    }
}
