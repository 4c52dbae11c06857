/*
 * Builds the subscription screen in Compose and hosts it in an activity. HandleViewModelEvent
 * turns each one-shot action from the view model into a call on a callback supplied by the screen.
 * HandleSubscriptionDialogs reads caller-owned mutable states and shows at most one dialog at a
 * time. The activity creates the view model lazily, sets the themed content once in onCreate, and
 * offers openBuyLink so the screen can open purchase links or leave for track recording.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowActivationDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowKeyErrorDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.ShowLostInternetConnectionDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PackageItemDialog
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionUIAction
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R

/**
 * Each branch only forwards the action's payload. OpenBuyLink carries a string resource id and
 * goes to onOpenLinkFromRes, while OpenBuyStraightLink carries a ready string and goes to
 * onOpenLink.
 */
@Composable
internal fun HandleViewModelEvent(
    viewModel: NewSubscriptionViewModel,
    onOpenLink: (String) -> Unit,
    onOpenLinkFromRes: (linkRes: Int) -> Unit,
    openNavigation: () -> Unit,
    showInvalidKeyDialog: () -> Unit,
    showLostInternetConnectionDialog: () -> Unit,
    showErrorMsg: (String) -> Unit,
    showErrorFromRes: (Int) -> Unit,
    showAlreadyActivatedDialog: () -> Unit,
    showTrialDialogInfo: (SubscriptionState) -> Unit,
    openMyEquipment: () -> Unit,
) {
    // The lambda runs once for each action emitted on actionFlow, so actions are handled as single
    // events and are not replayed as state.
    ObserveAsEvents(viewModel.actionFlow) { event ->
        when (event) {
            is SubscriptionUIAction.OpenBuyLink -> onOpenLinkFromRes(event.link)
            is SubscriptionUIAction.OpenBuyStraightLink -> onOpenLink(event.link)
            SubscriptionUIAction.OpenNavigation -> openNavigation()
            SubscriptionUIAction.ShowInvalidKeyError -> showInvalidKeyDialog()
            SubscriptionUIAction.ShowInternetError -> showLostInternetConnectionDialog()
            is SubscriptionUIAction.ShowError -> showErrorFromRes(event.message)
            is SubscriptionUIAction.ShowMsgError -> showErrorMsg(event.message)
            SubscriptionUIAction.ShowAlreadyActivatedError -> showAlreadyActivatedDialog()
            is SubscriptionUIAction.ActivatePackageFinish -> showTrialDialogInfo(event.state)
            SubscriptionUIAction.OpenMyEquipment -> openMyEquipment()
        }
    }
}

/**
 * The caller owns every flag. Each dialog clears only its own flag on dismiss, and that change
 * takes the dialog off the screen on the next recomposition.
 */
@Composable
fun HandleSubscriptionDialogs(
    showErrorKeyDialog: MutableState<Boolean>,
    showInvalidKeyDialog: MutableState<Boolean>,
    showLostInternetConnectionDialog: MutableState<Boolean>,
    showShowActivatedDialog: MutableState<SubscriptionState?>,
    showPackageItem: MutableState<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>,
    uiEvent: (SubscriptionViewModelEvent) -> Unit,
) {
    // The first true branch wins, so the order sets the priority: key already activated, then
    // invalid key, lost internet, activation and package item. If both the invalid-key and
    // lost-internet flags are true, the invalid-key dialog shows first and the internet dialog
    // appears after it is dismissed.
    when {
        showErrorKeyDialog.value -> {
            ShowKeyErrorDialog(
                title = stringResource(R.string.error_license_key_already_activated),
                message = stringResource(R.string.subscription_key_already_activated),
                onDismissRequested = {
                    showErrorKeyDialog.value = false
                },
            )
        }

        showInvalidKeyDialog.value -> {
            ShowKeyErrorDialog(
                title = stringResource(R.string.subscription_invalid_key),
                message = stringResource(R.string.subscription_invalid_key_error_description),
                onDismissRequested = {
                    showInvalidKeyDialog.value = false
                },
            )
        }

        showLostInternetConnectionDialog.value -> {
            ShowLostInternetConnectionDialog(
                onDismissRequested = {
                    showLostInternetConnectionDialog.value = false
                },
            )
        }

        showShowActivatedDialog.value != null -> {
            val state =
                showShowActivatedDialog.value
            ShowActivationDialog(
                daysLeft = (state as? SubscriptionState.SubscriptionInWork)?.daysLeft,
                onDismissRequested = {
                    showShowActivatedDialog.value = null
                },
                onConnectEquipment = {
                    uiEvent(SubscriptionViewModelEvent.OpenMyEquipment)
                    showShowActivatedDialog.value = null
                },
            )
        }

        showPackageItem.value != null -> {
            // The pair is read again and split into the package item and the active package type
            // that the dialog needs.
            showPackageItem.value?.let { (item, type) ->
                PackageItemDialog(
                    packageItem = item,
                    activePackageType = type,
                    onDismissRequested = {
                        showPackageItem.value = null
                    },
                    onTriggerPackage = {

                    },
                )
            }
        }
    }
}

/**
 * Subscription screen: the licence status, the packages and add-ons, licence key, trial and the
 * buy links. Opened by every premium gate (extra FROM_NAVIGATION).
 */
class NewSubscriptionPackageActivity : ComponentActivity() {

    /**
     * Initialization is not synchronized, so the first access must come from a single thread. The
     * cast throws if the provider returns any other type.
     */
    val viewModel: NewSubscriptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        NewSubscriptionViewModelProvider(this, null, null, null).invoke() as NewSubscriptionViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is built once per onCreate, before setContent, so recomposition reuses the
        // same content function and does not rebuild it.
        val content = NewSubscriptionScreenContent(this)
        setContent {
            ApplicationTheme { content() }
        }
    }

    /**
     * Opens the link in a browser tab. Without a network only a warning is shown; a blank link
     * goes to track recording instead.
     */
    fun openBuyLink(link: String) {
        // An empty or whitespace-only link skips the network check altogether and goes to track
        // recording.
        if (link.isNotBlank()) {
            if (NetworkHelper.isNetworkConnected(this)) {
                // The tab's toolbar colour is resolved from a colour resource each time a link is
                // opened.
                ActivityUtils.openLinkInCustomTab(this, link, ContextCompat.getColor(this, R.color.colorSelriVelBlack))
            } else {
                MessageToast.showToastWarning(this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
            }
        } else {
            startActivity(Intent(this, RecordTrackActivity::class.java))
            // Finishing the activity takes the subscription screen off the back stack, so Back
            // from track recording does not return here.
            finish()
        }
    }

    companion object {
        /**
         * Key of the intent extra, whose value is its own name.
         */
        const val FROM_NAVIGATION = "FROM_NAVIGATION"
    }
}
