package com.lanvilin.task_manager.billing

import com.lanvilin.task_manager.AppProcess
import com.alvorix.lanvilin.AppCoreTestKit
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.alvorix.lanvilin.R
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 63: a licence key applied on the new subscription screen goes to the billing server, which refuses it; the invalid-key dialog shows. */
@RunWith(RobolectricTestRunner::class)
class NewSubscriptionScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var server: SyncServerStub

    @Before
    fun start() {
        AppProcess.start(mainProcess = true)
        server = AppCoreTestKit.signedIn()
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun refusedLicenceKeyShowsInvalidKeyDialog() {
        ActivityScenario.launch(NewSubscriptionPackageActivity::class.java).use { scenario ->
            scenario.onActivity {
                it.viewModel.handleUserEvent(SubscriptionViewModelEvent.ActivateSubscriptionLicense("1234-5678"))
            }
            val title = AppProcess.app.getString(R.string.subscription_invalid_key)
            compose.waitUntil(15_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
