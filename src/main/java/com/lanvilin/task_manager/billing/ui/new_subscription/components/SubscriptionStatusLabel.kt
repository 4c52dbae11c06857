package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * A small pill telling whether a package or add-on is active on this account.
 */
@Composable
fun SubscriptionStatusLabel(modifier: Modifier = Modifier, isActive: Boolean) {
    val colors = MaterialTheme.colorScheme
    Text(
        text = stringResource(
            if (isActive) R.string.subscription_status_active else R.string.subscription_status_inactive
        ),
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(if (isActive) colors.primary else colors.outlineVariant)
            .padding(horizontal = PaddingsDefaults.paddingMedium, vertical = PaddingsDefaults.paddingSmall),
        color = if (isActive) colors.onPrimary else colors.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
        maxLines = 1,
    )
}
