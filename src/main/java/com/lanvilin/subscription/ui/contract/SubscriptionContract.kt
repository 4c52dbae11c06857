/*
 * MVI contract of the subscription banner: the view renders a SubscriptionUIState, sends
 * SubscriptionEvent requests and takes SubscriptionSingleAction as its one-off action type.
 */
package com.lanvilin.subscription.ui.contract

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvilin.subscription.R
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/**
 * What the subscription banner shows: the colour of the banner and the text of its button follow
 * the state (running states invite to buy, the rest to try).
 */
sealed class SubscriptionUIState(
    @ColorRes val backgroundColor: Int,
    @StringRes val btnTryNowText: Int,
) : IViewState {
    /**
     * Idle and TrialAvailable share the info colour and the try-now text, so only their type tells
     * them apart; the running states use the warning colour, the expired ones the expired colour.
     */
    object Idle : SubscriptionUIState(R.color.subscription_background_info, R.string.subscription_try_now)
    object TrialAvailable : SubscriptionUIState(R.color.subscription_background_info, R.string.subscription_try_now)
    data class TrialInWork(val daysLeft: Int) : SubscriptionUIState(R.color.subscription_background_warning, R.string.subscription_buy_now)
    object TrialExpired : SubscriptionUIState(R.color.subscription_background_expired, R.string.subscription_buy_now)
    /**
     * Subscription states use the extend text, while the trial states above use buy-now; daysLeft
     * changes neither colour nor text.
     */
    data class SubscriptionInWork(val daysLeft: Int) : SubscriptionUIState(R.color.subscription_background_warning, R.string.subscription_extend)
    object SubscriptionExpired : SubscriptionUIState(R.color.subscription_background_expired, R.string.subscription_extend)
}

sealed class SubscriptionEvent : IViewEvent {
    object GetSubscriptionState : SubscriptionEvent()
    object CloseSubscriptionView : SubscriptionEvent()
}

sealed class SubscriptionSingleAction : ISingleAction
