package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/**
 * A paid package as a plain card: its name above its description, no price or buttons.
 */
@Composable
fun PackageItemTafe(
    modifier: Modifier = Modifier,
    name: String,
    description: String,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(color = MaterialTheme.colorScheme.surfaceContainer)
            .padding(PaddingsDefaults.paddingMedium),
    ) {
        Text(
            text = name.uppercase(),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingSmall))
        Text(
            text = description,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
