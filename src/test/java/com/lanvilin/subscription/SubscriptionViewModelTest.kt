/*
 * Checks that the subscription banner's view model reports the billing state set on the server
 * stub, and that closing the banner sticks. Each test starts the app as its main process with a
 * signed-in user and a server stub, and stops both the stub and Koin afterwards. The shown helper
 * refreshes the packages, takes the view model from Koin, asks it for the state and runs the main
 * looper until the expected state appears. The test first moves the paid-until time from the past
 * to three days ahead, then closes the banner and calls the use case directly.
 */
package com.lanvilin.subscription

import com.alvorix.lanvilin.AppCoreTestKit
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.subscription.ui.SubscriptionViewModel
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import com.lanvilin.task_manager.AppProcess
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * Job 131: the subscription banner shows the account's billing state, as the billing server gives it and the app's
 * SubscriptionRepositoriesImpl reads it, and closing it is remembered.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {

    /**
     * Set in start; the test changes the paid-until time through it.
     */
    private lateinit var server: SyncServerStub

    @Before
    fun start() {
        // Gives the process the package name, so WorkManager schedules here, and points Compose at
        // this test's Koin.
        AppProcess.start(mainProcess = true)
        server = AppCoreTestKit.signedIn()
    }

    @After
    fun stop() {
        server.stop()
        // The app's Application starts Koin again for each test, so it is stopped here.
        stopKoin()
    }

    /** A banner (the app's Koin view model) after the app's package update, as at each start of a signed-in user. */
    private fun shown(state: SubscriptionUIState): SubscriptionViewModel {
        // Runs before the view model is read, so the state comes from the server's current
        // paid-until time.
        ServicePackagesUpdate.update(AppProcess.app)
        val banner = GlobalContext.get().get<SubscriptionViewModel>()
        banner.sendEvent(SubscriptionEvent.GetSubscriptionState)
        // waitFor runs the main looper for up to 30 s by default; if the state never matches, the
        // assertion fails.
        assertTrue(AppProcess.waitFor { banner.currentState == state })
        return banner
    }

    @Test
    fun bannerShowsTheServersStateAndClosingIsRemembered() {
        // One day is 86,400,000 ms.
        val day = TimeUnit.DAYS.toMillis(1)
        // A paid-until time one day in the past should give the expired state.
        server.setPaidUntil("farmer@example.org", System.currentTimeMillis() - day)
        shown(SubscriptionUIState.SubscriptionExpired)

        server.setPaidUntil("farmer@example.org", System.currentTimeMillis() + 3 * day)
        val paid = shown(SubscriptionUIState.SubscriptionInWork(3))
        paid.sendEvent(SubscriptionEvent.CloseSubscriptionView)
        assertTrue(AppProcess.waitFor { paid.currentState == SubscriptionUIState.Idle })
        // runBlocking calls the use case from the test thread; Idle for the banner's flow means
        // the closing was kept.
        val next = runBlocking { GlobalContext.get().get<GetSubscriptionStateUseCase>()(CheckSubscriptionFlow.SUBSCRIPTION_VIEW) }
        assertEquals(SubscriptionStateEntity.Idle, next.getOrThrow())
    }
}
