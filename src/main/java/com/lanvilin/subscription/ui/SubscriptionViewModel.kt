/*
 * Drives the subscription screen from two events: one loads the subscription state through
 * GetSubscriptionStateUseCase and maps it into a UI state, the other saves the closing of the view
 * through SaveCloseSubscriptionView and then resets to Idle. Each event launches its own coroutine
 * in viewModelScope. The save reads back the UI state held by BaseMviViewModel, so what it sends
 * depends on the last state set by a fetch.
 */
package com.lanvilin.subscription.ui

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionSingleAction
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SubscriptionViewModel(
    private val getSubscriptionStateUseCase: GetSubscriptionStateUseCase,
    private val saveCloseSubscriptionView: SaveCloseSubscriptionView
) : BaseMviViewModel<SubscriptionUIState, SubscriptionEvent, SubscriptionSingleAction>(
    SubscriptionUIState.Idle
) {
    private val _subscriptionStateEntity =
        MutableStateFlow<SubscriptionStateEntity>(SubscriptionStateEntity.Idle)
    val subscriptionStateEntity: StateFlow<SubscriptionStateEntity>
        get() = _subscriptionStateEntity

    private fun fetchSubscriptionState() {
        viewModelScope.launch {
            val result = getSubscriptionStateUseCase.invoke(
                CheckSubscriptionFlow.SUBSCRIPTION_VIEW
            )
            // A successful result is mapped through combineState, while a failed one is handled
            // below by resetting to Idle, so a previously shown state does not linger after an
            // error.
            if (result.isSuccess) {
                val subscriptionStateEntity = result.getOrNull() as SubscriptionStateEntity
                setState { combineState(subscriptionStateEntity) }
            }
            if (result.exceptionOrNull() != null) {
                setState { SubscriptionUIState.Idle }
            }
        }
    }

    override fun handleEvent(event: SubscriptionEvent) {
        when (event) {
            is SubscriptionEvent.GetSubscriptionState -> {
                fetchSubscriptionState()
            }

            is SubscriptionEvent.CloseSubscriptionView -> {
                closeSubscriptionView()
            }
        }
    }

    private fun closeSubscriptionView() {
        viewModelScope.launch {
            // currentState is read when the coroutine starts; before any successful fetch it is
            // still Idle, so Idle is what gets saved.
            val subscriptionState = reverseStateForUSeCase(currentState)
            val result = saveCloseSubscriptionView.invoke(
                subscriptionState
            )
            // On failure the UI state is left as it was, so the view keeps showing.
            if (result.isSuccess) {
                setState { SubscriptionUIState.Idle }
            }

        }
    }

    private fun reverseStateForUSeCase(subscriptionUIState: SubscriptionUIState): SubscriptionStateEntity {
        // Only SubscriptionInWork keeps its daysLeft on the way back; every other UI state,
        // including TrialInWork, is sent as Idle. For example, SubscriptionInWork(5) becomes the
        // entity SubscriptionInWork(5), while TrialInWork(5) becomes Idle.
        return if (subscriptionUIState is SubscriptionUIState.SubscriptionInWork) {
            SubscriptionStateEntity.SubscriptionInWork(subscriptionUIState.daysLeft)
        } else {
            SubscriptionStateEntity.Idle
        }
    }

    private fun combineState(subscriptionStateEntity: SubscriptionStateEntity): SubscriptionUIState {
        // Each entity case maps one-to-one onto its UI counterpart, and daysLeft is copied for the
        // two in-work cases only.
        return when (subscriptionStateEntity) {
            is SubscriptionStateEntity.SubscriptionExpired -> SubscriptionUIState.SubscriptionExpired
            is SubscriptionStateEntity.TrialAvailable -> SubscriptionUIState.TrialAvailable
            is SubscriptionStateEntity.SubscriptionInWork -> SubscriptionUIState.SubscriptionInWork(
                subscriptionStateEntity.daysLeft
            )

            is SubscriptionStateEntity.TrialExpired -> SubscriptionUIState.TrialExpired
            is SubscriptionStateEntity.TrialInWork -> SubscriptionUIState.TrialInWork(
                subscriptionStateEntity.daysLeft
            )

            is SubscriptionStateEntity.Idle -> SubscriptionUIState.Idle
        }
    }
}
