/*
 * Shows a warning banner as a rounded row with an error-tinted icon and a message, then calls
 * onDismiss after a delay. The banner never hides itself, so the caller must remove it from
 * composition inside onDismiss.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.theme.LocalSizes
import kotlinx.coroutines.delay

@Composable
fun RealTimeShiftWarning(
    modifier: Modifier = Modifier,
    message: String = "",
    timeShowing: Long = 30_000,
    onDismiss: () -> Unit = {}
) {
    // Dismisses the warning once timeShowing milliseconds have passed
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, so the timer starts once each time the banner enters composition, and
        // later changes to timeShowing do not restart it. With the default 30_000, dismissal comes
        // after 30 seconds.
        delay(timeShowing)
        // This is the onDismiss passed when the effect started, not any newer lambda.
        onDismiss()
    }
    Row(
        modifier = modifier
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null contentDescription leaves the message text as the only content read by
        // accessibility services.
        Icon(
            painter = painterResource(id = R.drawable.ic_warning_icon),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )

        // Uses the same gap size as the row's inner padding.
        Spacer(modifier = Modifier.width(LocalSizes.current.paddingMedium))

        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}
