/*
 * Shows one of two subscription screens for the mode it is given: a list of packages or a
 * subscription status page. The class holds the shared screen state, the padding, the activity and
 * a mutable slot for the selected package. invoke builds callbacks for the chosen screen that
 * either write that slot, send an event to the activity's view model, or open a link through the
 * activity. Each callback is wrapped in remember, keyed on the state object or the activity, so it
 * keeps the same identity across recompositions while those keys stay the same.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.billing.ui.new_subscription.screen.AvailablePackageScreen
import com.lanvilin.task_manager.billing.ui.new_subscription.screen.SubscriptionStatusScreen
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionStateMode
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionViewModelEvent
import com.alvorix.lanvilin.R

/**
 * showPackageItem is the only state this class writes; a non-null pair records the tapped package
 * together with the package type that is active at that moment.
 */
internal class NewSubscriptionModeContent(
    private val state: State<SubscriptionScreenState>,
    private val paddingValues: PaddingValues,
    private val activity: NewSubscriptionPackageActivity,
    private val showPackageItem: MutableState<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>,
) {

    @Composable
    fun invoke(animatedContentScope: AnimatedContentScope, targetState: SubscriptionStateMode) {
        // Each mode chooses its own screen and its own set of callbacks; none of the callbacks are
        // shared between the two branches.
        when (targetState) {
            SubscriptionStateMode.PACKAGES -> {
                val packages = state.value.subscriptionState

                // The key is the State holder, not its value, so the lambda is not rebuilt when
                // the state changes, and state.value is read at tap time, so the pair gets the
                // activated type current at the tap.
                val onPackageItemClick = remember(state) {
                    {
                        packageType: SubscriptionPackageItemEntity ->
                        showPackageItem.value = Pair(packageType, state.value.subscriptionState.activatedPackageType)
                    }
                }
                // The tapped package goes to the view model unchanged as an OnTriggerPackage
                // event, and the view model decides what happens next.
                val onTriggerPackage = remember(activity) {
                    {
                        packageType: SubscriptionPackageItemEntity ->
                        activity.viewModel.handleUserEvent(SubscriptionViewModelEvent.OnTriggerPackage(packageType))
                    }
                }

                AvailablePackageScreen(
                    paddingValues = paddingValues,
                    modifier = Modifier.fillMaxSize(),
                    subscriptionState = packages,
                    onPackageClick = onPackageItemClick,
                    onTriggerSubscriptionClick = onTriggerPackage,
                )
            }

            SubscriptionStateMode.STATUS -> {

                // The entered key is passed to the view model as typed, with no check made here.
                val onActivateLicense = remember(activity) {
                    {
                        licenseKey: String ->
                        activity
                            .viewModel
                            .handleUserEvent(SubscriptionViewModelEvent.ActivateSubscriptionLicense(licenseKey))
                    }
                }

                // The mode change goes through the view model instead of local state, so the new
                // mode comes back through state.value.mode and starts the animated switch in
                // NewSubscriptionPackageContent.
                val onPackagesMode = remember(activity) {
                    {
                        activity.viewModel.handleUserEvent(SubscriptionViewModelEvent.OnScreenModeChange(SubscriptionStateMode.PACKAGES))
                    }
                }

                val onReturnPolicy = remember(activity) {
                    {
                        // The return_policy string resource is used as the URL and opened with the
                        // activity's openBuyLink.
                        val returnPolicy = activity.getString(R.string.return_policy)
                        activity.openBuyLink(returnPolicy)
                    }
                }

                val onSelrivelLink = remember(activity) {
                    {
                        // A null link falls back to the selrivel_link string resource.
                        link: String? ->
                        val selrivelLink = link ?: activity.getString(R.string.selrivel_link)
                        // A link passed in by the screen and the fallback resource both open
                        // through the same openBuyLink call.
                        activity.openBuyLink(selrivelLink)
                    }
                }

                val onReturnPolicyLink = remember(activity) {
                    {
                        val returnPolicy = activity.getString(R.string.return_policy)
                        activity.openBuyLink(returnPolicy)
                    }
                }

                // This screen gets the whole screen state, while the packages screen above gets
                // only subscriptionState.
                SubscriptionStatusScreen(
                    paddingValues = paddingValues,
                    modifier = Modifier.fillMaxSize(),
                    state = state.value,
                    onApplyKey = onActivateLicense,
                    onSubscriptionClicked = onPackagesMode,
                    onCancelCLick = onReturnPolicy,
                    onMoreDetailsClicked = onSelrivelLink,
                    onRefundClicked = onReturnPolicyLink,
                )
            }
        }
    }
}
