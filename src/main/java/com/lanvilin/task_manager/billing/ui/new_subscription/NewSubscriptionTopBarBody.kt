package com.lanvilin.task_manager.billing.ui.new_subscription

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar

/** Top bar of the subscription screen: the title and back (through the screen's back handling). */
@Composable
internal fun NewSubscriptionTopBar(
    state: State<SubscriptionScreenState>,
    activity: NewSubscriptionPackageActivity,
) {
    BeeDarkTopAppBar(
        title = { Text(text = stringResource(R.string.subscription_premium_title_idle)) },
        navigationIcon = {
            HomeButtonIcon { activity.onBackPressedDispatcher.onBackPressed() }
        }
    )
}

/** Body of the subscription screen: the status or the packages, as the state's mode says. */
@Composable
internal fun NewSubscriptionBody(
    state: State<SubscriptionScreenState>,
    activity: NewSubscriptionPackageActivity,
    showPackageItem: MutableState<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>,
    paddingValues: PaddingValues,
) {
    NewSubscriptionPackageContent(state, activity, showPackageItem)(paddingValues)
}
