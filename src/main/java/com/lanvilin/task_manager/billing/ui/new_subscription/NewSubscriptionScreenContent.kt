/*
 * Builds the new-subscription screen as a composable function object tied to its activity: it
 * collects the view model state, lays out the top bar and body in a Scaffold, and sends view model
 * events to dialog flags, toasts and navigation. The dialog flags are remembered MutableState
 * holders that the event callbacks write and HandleSubscriptionDialogs reads, and showPackageItem
 * is also shared with the body. Back presses are intercepted so that package mode returns to
 * status mode before the activity closes.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionStateMode
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import com.lanvilin.ui.extensions.toast

class NewSubscriptionScreenContent(
    private val activity: NewSubscriptionPackageActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val state = activity.viewModel.state.collectAsState()

        // Each flag is remembered so it survives recomposition, and it is handed over as the
        // MutableState itself so the callbacks and the dialog handler work on the same holder.
        val showErrorKeyDialog = remember { mutableStateOf(value = false) }
        val showInvalidKeyDialog = remember { mutableStateOf(value = false) }
        val showLostInternetConnectionDialog = remember { mutableStateOf(value = false) }
        // Null keeps the dialog hidden; a non-null SubscriptionState both shows it and supplies
        // its data.
        val showShowActivatedDialog = remember { mutableStateOf<SubscriptionState?>(value = null) }
        // Shared with NewSubscriptionBody and HandleSubscriptionDialogs, so a package chosen in
        // the body becomes the dialog's content; null means nothing is selected.
        val showPackageItem = remember { mutableStateOf<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>(null) }

        Scaffold(
            topBar = {
                NewSubscriptionTopBar(
                    state = state,
                    activity = activity
                )
            },
            content = { paddingValue ->
                NewSubscriptionBody(
                    state = state,
                    activity = activity,
                    showPackageItem = showPackageItem,
                    paddingValues = paddingValue
                )
            }
        )

        val viewModel = activity.viewModel
        // Keying on activity keeps each lambda's identity stable across recompositions, so
        // HandleViewModelEvent receives the same instances unless the activity changes.
        val onOpenLink = remember(activity) {
            { link: String -> activity.openBuyLink(link) }
        }
        val onOpenLinkRes = remember(activity) {
            { resId: Int -> activity.openBuyLink(activity.getString(resId)) }
        }
        // Finishing right after the launch removes this screen from the back stack, so backing out
        // of the track screen does not return here.
        val onOpenRecordTrack = remember(activity) {
            {
                activity.startActivity(Intent(activity, RecordTrackActivity::class.java))
                activity.finish()
            }
        }
        // Not keyed, because these only write to the remembered flag holders, which never change
        // identity.
        val onShowInvalidKey = remember {
            { showInvalidKeyDialog.value = true }
        }
        val onShowLostInternet = remember {
            { showLostInternetConnectionDialog.value = true }
        }
        val onToast = remember(activity) {
            { message: String -> activity.toast(message) }
        }
        val onToastRes = remember(activity) {
            { resId: Int -> activity.toast(activity.getString(resId)) }
        }
        val onShowErrorKey = remember {
            { showErrorKeyDialog.value = true }
        }
        val onShowActivated = remember {
            { state: SubscriptionState -> showShowActivatedDialog.value = state }
        }
        val onOpenAsbConnect = remember(activity) {
            {
            activity.startActivity(Intent(activity, AsbConnectActivity::class.java))
            activity.finish()
        } }
        HandleViewModelEvent(
            viewModel = viewModel,
            onOpenLink = onOpenLink,
            onOpenLinkFromRes = onOpenLinkRes,
            openNavigation = onOpenRecordTrack,
            showInvalidKeyDialog = onShowInvalidKey,
            showLostInternetConnectionDialog = onShowLostInternet,
            showErrorMsg = onToast,
            showErrorFromRes = onToastRes,
            showAlreadyActivatedDialog = onShowErrorKey,
            showTrialDialogInfo = onShowActivated,
            openMyEquipment = onOpenAsbConnect
        )

        // The bound method reference is remembered per view model, so the dialogs get a stable
        // handler.
        val dialogEventHandler = remember(viewModel) { viewModel::handleUserEvent }
        HandleSubscriptionDialogs(
            showErrorKeyDialog = showErrorKeyDialog,
            showInvalidKeyDialog = showInvalidKeyDialog,
            showLostInternetConnectionDialog = showLostInternetConnectionDialog,
            showShowActivatedDialog = showShowActivatedDialog,
            showPackageItem = showPackageItem,
            uiEvent = dialogEventHandler
        )
        // The lambda reads state.value when it runs, so it always sees the current mode. For
        // example, in PACKAGES a back press switches to STATUS and the activity stays open; in any
        // other mode it finishes.
        val onBack = remember(state, activity) {
            {
                if (state.value.mode == SubscriptionStateMode.PACKAGES) {
                    activity.viewModel.handleUserEvent(
                        SubscriptionViewModelEvent.OnScreenModeChange(SubscriptionStateMode.STATUS)
                    )
                } else {
                    activity.finish()
                }
            }
        }
        // Replaces the default back behaviour while this composable is in the composition.
        BackHandler(onBack = onBack)
    }
}
