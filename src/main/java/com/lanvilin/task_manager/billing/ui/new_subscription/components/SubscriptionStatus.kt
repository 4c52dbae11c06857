package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe.SubscriptionStatusItemTafe
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * The status card with its two actions below: upgrade (onSubscriptionClicked) and, while a paid
 * subscription runs, cancel (onCancelCLick).
 */
@Composable
fun SubscriptionStatus(
    modifier: Modifier,
    state: SubscriptionState,
    onSubscriptionClicked: () -> Unit,
    onCancelCLick: () -> Unit,
) {
    Column(modifier = modifier) {
        // On tablets the card takes the height left over by the buttons.
        SubscriptionStatusItemTafe(
            modifier = if (isTablet()) Modifier.weight(1f) else Modifier.fillMaxWidth(),
            subscriptionState = state,
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        Row(modifier = Modifier.fillMaxWidth()) {
            if (state is SubscriptionState.SubscriptionInWork) {
                BeeTonalButton(
                    title = { Text(text = stringResource(R.string.cancel)) },
                    onClick = onCancelCLick
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            BeeButton(
                title = { Text(text = stringResource(R.string.upgrade)) },
                onClick = onSubscriptionClicked
            )
        }
    }
}
