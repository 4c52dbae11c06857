package com.lanvilin.task_manager.billing

import com.lanvilin.task_manager.AppProcess
import com.alvorix.lanvilin.AppCoreTestKit
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 63: the new subscription screen shows the account's package from the billing server (Basic while unpaid; once
 * paid, the paid package with its days left and features); a licence key applied there goes to the billing server,
 * which refuses it, and the invalid-key dialog shows.
 */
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
    fun paidAccountShowsItsPackage() {
        fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        val premium = AppProcess.app.getString(R.string.common_premium).uppercase()
        val feature = AppProcess.app.getString(R.string.pay_desc_1)
        fun screen(check: () -> Unit) {
            // As the app does at each start of a signed-in user: the packages come from the billing server.
            ServicePackagesUpdate.update(AppProcess.app)
            ActivityScenario.launch(NewSubscriptionPackageActivity::class.java).use { scenario ->
                var loaded = false
                compose.waitUntil(15_000) {
                    scenario.onActivity { loaded = it.viewModel.state.value.subscriptionState.billingEntity != null }
                    loaded
                }
                compose.waitForIdle()
                check()
            }
        }
        screen { assertTrue(shown(AppProcess.app.getString(R.string.basic).uppercase())); assertFalse(shown(premium)) }

        server.setPaid("farmer@example.org", true)
        screen { assertTrue(shown(premium)); assertTrue(shown("30")); assertTrue(shown(feature)) }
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
