package com.lanvilin.subscription

import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.subscription.ui.SubscriptionViewModel
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Job 131: the subscription banner shows the billing state and closing it is remembered. */
@OptIn(ExperimentalCoroutinesApi::class)
class SubscriptionViewModelTest {

    private class Billing(var state: SubscriptionStateEntity) : SubscriptionRepository {
        val closed = mutableListOf<SubscriptionStateEntity>()
        override suspend fun getSubscriptionState(checkSubscriptionFlow: CheckSubscriptionFlow) = state
        override suspend fun getPurchasedState() = state
        override fun closeForDaySubscription(subscriptionStateEntity: SubscriptionStateEntity) {
            closed += subscriptionStateEntity
        }
        override fun isUserHasAsymmetricPremium() = false
        override fun isUserHasSectionPremium() = false
        override fun isUserHasSteerReadyPremium() = false
    }

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun reset() = Dispatchers.resetMain()

    private fun shown(billing: Billing): Pair<SubscriptionViewModel, SubscriptionUIState> {
        val viewModel = SubscriptionViewModel(GetSubscriptionStateUseCase(billing), SaveCloseSubscriptionView(billing))
        viewModel.sendEvent(SubscriptionEvent.GetSubscriptionState)
        return viewModel to runBlocking { withTimeout(5_000) { viewModel.state.first { it != SubscriptionUIState.Idle } } }
    }

    private fun close(viewModel: SubscriptionViewModel) {
        viewModel.sendEvent(SubscriptionEvent.CloseSubscriptionView)
        runBlocking { withTimeout(5_000) { viewModel.state.first { it == SubscriptionUIState.Idle } } }
    }

    @Test
    fun bannerShowsStateAndClosingKeepsOnlyRunningSubscription() {
        val trial = Billing(SubscriptionStateEntity.TrialInWork(5))
        val (trialView, trialState) = shown(trial)
        assertEquals(SubscriptionUIState.TrialInWork(5), trialState)
        assertEquals(R.string.subscription_buy_now, trialState.btnTryNowText)
        close(trialView)
        assertEquals(listOf<SubscriptionStateEntity>(SubscriptionStateEntity.Idle), trial.closed)

        val paid = Billing(SubscriptionStateEntity.SubscriptionInWork(3))
        val (paidView, paidState) = shown(paid)
        assertEquals(SubscriptionUIState.SubscriptionInWork(3), paidState)
        close(paidView)
        assertEquals(listOf<SubscriptionStateEntity>(SubscriptionStateEntity.SubscriptionInWork(3)), paid.closed)

        assertEquals(SubscriptionUIState.TrialExpired, shown(Billing(SubscriptionStateEntity.TrialExpired)).second)
        assertEquals(SubscriptionUIState.SubscriptionExpired, shown(Billing(SubscriptionStateEntity.SubscriptionExpired)).second)
    }
}
