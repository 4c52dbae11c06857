/*
 * Drives a subscription screen by loading the billing entity, add-ons and paid packages, reducing
 * the billing entity to a SubscriptionState, and publishing the result as a StateFlow. One-off UI
 * effects such as errors, links and dialogs go through a Channel exposed as a Flow. UI events
 * enter through handleUserEvent, which routes them to trial start, license activation, buy-link
 * lookup or plain navigation. Trial and license actions set isLoading, call a use case, and on
 * success reload billing state with the congratulation flag so the UI receives
 * ActivatePackageFinish. On failure they clear isLoading and turn the error into an action.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.view_model

import android.accounts.NetworkErrorException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetAddonsUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetPaidPackagesUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.raldetia.rest.api.client.http.HttpException
import java.util.regex.Pattern
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class NewSubscriptionViewModel(
    private val startTrialUseCase: StartTrialUseCase,
    private val getBillingEntityUseCase: GetBillingEntityUseCase,
    private val activateLicense: ActivateLicenseUseCase,
    private val buyFromLinkUseCase: BuyFromLinkUseCase,
    private val getAddonsUseCase: GetAddonsUseCase,
    private val getPaidPackagesUseCase: GetPaidPackagesUseCase,
) : ViewModel() {
    /**
     * Single source of screen state, changed only through update so that each change copies the
     * latest value.
     */
    private val _state =
        MutableStateFlow(SubscriptionScreenState())

    /**
     * A default Channel has no buffer, so trySend delivers only when a collector is already
     * waiting and otherwise drops the action without throwing; receiveAsFlow hands each action to
     * just one collector.
     */
    private val actions = Channel<SubscriptionUIAction>()
    val actionFlow = actions.receiveAsFlow()

    /**
     * Read-only view of _state for the UI.
     */
    val state: StateFlow<SubscriptionScreenState>
        get() = _state


    /**
     * Starts the first load without the congratulation dialog.
     */
    init {
        getBillingState()
    }

    /**
     * StartTrial, OpenWebsite and BuyLicenseKey read billingEntity or packageLink from the current
     * state snapshot, so their result depends on what the last completed getBillingState stored.
     */
    fun handleUserEvent(event: SubscriptionViewModelEvent) {
        when (event) {
            is SubscriptionViewModelEvent.CheckSubscription -> getBillingState()
            is SubscriptionViewModelEvent.StartTrial -> startTrial(state.value.subscriptionState.billingEntity)
            is SubscriptionViewModelEvent.OpenWebsite -> openWebsite(state.value.subscriptionState.billingEntity)
            is SubscriptionViewModelEvent.ActivateSubscriptionLicense -> activateLicenceCode(event.licenseKey)
            is SubscriptionViewModelEvent.BuyLicenseKey -> buy(state.value.subscriptionState.packageLink)
            is SubscriptionViewModelEvent.OnScreenModeChange -> changeScreenMode(event.mode)
            is SubscriptionViewModelEvent.OnTriggerPackage -> resolvePackageTrigger(event.packageItem)
            is SubscriptionViewModelEvent.OpenLink -> actions.trySend(SubscriptionUIAction.OpenBuyLink(event.link))
            is SubscriptionViewModelEvent.OpenMyEquipment -> actions.trySend(SubscriptionUIAction.OpenMyEquipment)
        }
    }

    private fun resolvePackageTrigger(
        packageItem: SubscriptionPackageItemEntity
    ) {
        // BASIC is a no-op, and a premium package whose link is null is also ignored silently.
        when (packageItem.subscriptionPackageType) {
            SubscriptionPackageType.BASIC ->  Unit
            SubscriptionPackageType.TRIAL_PREMIUM -> startTrial(state.value.subscriptionState.billingEntity)
            SubscriptionPackageType.ONE_MONTH_PREMIUM,
            SubscriptionPackageType.ONE_YEAR_PREMIUM,
            SubscriptionPackageType.FIVE_YEAR_PREMIUM -> packageItem.link?.let {
                actions.trySend(SubscriptionUIAction.OpenBuyLink(it))
            }
        }
    }

    private fun changeScreenMode(mode: SubscriptionStateMode) {
        _state.update { state ->
            state.copy(mode = mode)
        }
    }

    /**
     * Switches the screen to STATUS mode while the trial request runs; a null entity only reports
     * an error and leaves isLoading unchanged.
     */
    private fun startTrial(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity == null) {
                actions.trySend(SubscriptionUIAction.ShowError(R.string.error_activate_license_key))
                return@launch
            }
            _state.update { state ->
                state.copy(
                    isLoading = true,
                    mode = SubscriptionStateMode.STATUS
                )
            }

            // On success isLoading is not cleared here; the reload in getBillingState(true) clears
            // it once it gets a billing entity.
            startTrialUseCase(billingEntity).fold(
                onSuccess = {
                    getBillingState(true)
                },
                onFailure = { error ->
                    _state.update { state ->
                        state.copy(isLoading = false)
                    }
                    when (error) {
                        is NetworkErrorException -> {
                            actions.trySend(SubscriptionUIAction.ShowInternetError)
                        }
                        else -> {
                            // Prefers the server's own message text and falls back to a generic
                            // string resource when the message is null.
                            if (error.message != null) {
                                actions.trySend(SubscriptionUIAction.ShowMsgError(error.message!!))
                            } else {
                                actions.trySend(SubscriptionUIAction.ShowError(R.string.error_activate_license_key))
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * A non-null link opens directly, and a null link hands control to navigation instead.
     */
    private fun buy(packageLink: String?) {
        if (packageLink != null) {
            actions.trySend(SubscriptionUIAction.OpenBuyStraightLink(packageLink))
        } else {
            actions.trySend(SubscriptionUIAction.OpenNavigation)
        }
    }

    private fun openWebsite(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity == null) {
                actions.trySend(SubscriptionUIAction.ShowError(R.string.common_error))
                return@launch
            }
            // The use case resolves the purchase URL for this entity; only a network error gets
            // its own message.
            buyFromLinkUseCase(billingEntity).fold(
                onSuccess = { link -> actions.trySend(SubscriptionUIAction.OpenBuyStraightLink(link)) },
                onFailure = { error ->
                    if (error is NetworkErrorException) {
                        actions.trySend(SubscriptionUIAction.ShowInternetError)
                    } else {
                        actions.trySend(SubscriptionUIAction.ShowError(R.string.common_error))
                    }
                }
            )
        }
    }

    private fun activateLicenceCode(code: String?) {
        viewModelScope.launch {
            // A null code returns silently with no loading change or error action.
            if (code == null) return@launch
            // Drop a trailing dash before sending the code
            val codeFormatted = if (code.lastOrNull() == '-') code.dropLast(1) else code

            // For example, "1234-5678-" is sent as "1234-5678", while "1234--" becomes "1234-"
            // because only one dash is removed.
            _state.update { state ->
                state.copy(isLoading = true)
            }
            activateLicense(codeFormatted).fold(
                onSuccess = {
                    getBillingState(true)
                },
                onFailure = { error ->
                    _state.update { state ->
                        state.copy(isLoading = false)
                    }
                    if (error is NetworkErrorException) {
                        actions.trySend(SubscriptionUIAction.ShowInternetError)
                    } else onLicenseError(error)
                })
        }
    }

    private fun onLicenseError(exception: Throwable) {
        // Refreshes billing state without the dialog before the error is decoded, so the screen
        // reflects the server's current view even on failure.
        getBillingState()
        // Used only as a flag: -1 means the error was not recognised, and 0 and 1 mark the two
        // known causes.
        var errorHandled = -1
        if (exception is HttpException) {
            if (exception.errorCode == 406) {
                try {
                    // getString throws JSONException when the "err" key is missing, and that case
                    // falls through to the generic handling below.
                    val errorCause = JSONObject(exception.message).getString("err")
                    if (errorCause == "invalid activation code") {
                        errorHandled = 0
                        actions.trySend(SubscriptionUIAction.ShowInvalidKeyError)
                    } else if (errorCause == "already activated") {
                        errorHandled = 1
                        actions.trySend(SubscriptionUIAction.ShowAlreadyActivatedError)
                    }
                } catch (e: JSONException) {
                }
            }
        }
        // Reached for non-HTTP errors, codes other than 406, non-JSON messages and unknown "err"
        // text; these are logged to Crashlytics and still shown as an invalid key.
        if (errorHandled == -1) {
            CrashlyticsUtils.logThrowable(exception)
            actions.trySend(SubscriptionUIAction.ShowInvalidKeyError)
        }
    }

    private fun getBillingState(isShowCongratsDialog: Boolean = false) {
        // Runs the three fetches one after another. If the billing fetch fails, subscriptionState,
        // addOnPackages and isLoading keep their previous values, while paidPackages is still
        // replaced, with an empty list on failure.
        viewModelScope.launch {
            val billingState = getBillingEntityUseCase(Unit).getOrNull()
            val addonsState = getAddonsUseCase(Unit).getOrElse { emptyList() }
            val paidPackagesState = getPaidPackagesUseCase(Unit).getOrElse { emptyList() }
            if (billingState != null) {
                // Both isLoading updates run with no suspension between them, and StateFlow
                // conflates values, so collectors may only ever see the final false.
                _state.update { state ->
                    state.copy(isLoading = true)
                }
                val newState = electSubscription(billingState)
                _state.update { state ->
                    state.copy(
                        isLoading = false,
                        subscriptionState = newState,
                        addOnPackages = addonsState
                    )
                }
                // The dialog is sent only when the billing entity was fetched, so a successful
                // activation followed by a failed reload shows no congratulation.
                if (isShowCongratsDialog) {
                    actions.trySend(SubscriptionUIAction.ActivatePackageFinish(newState))
                }
            }
            _state.update { state -> state.copy(paidPackages = paidPackagesState) }
        }
    }

    private fun electSubscription(billingEntity: BillingEntity): SubscriptionState {
        val servicePackage = billingEntity.servicePackage
        // Branches are tested in order and the first match wins. For instance, a package reporting
        // both an active trial and an active purchase becomes TrialInWork, and an expired purchase
        // gives Basic without trial even if the trial looks available.
        return when {
            servicePackage.isTrialActive() -> SubscriptionState.TrialInWork(
                daysLeft = BillingRepositoryImpl.calculateLeftDays(servicePackage.trialExpirationDate),
                billingEntity = billingEntity,
                packageLink = ""
            )
            servicePackage.isPurchasedExpired() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = false,
            )
            // Only this state keeps the package's buyLink; every other branch stores an empty
            // link.
            servicePackage.isPurchasedActive() -> SubscriptionState.SubscriptionInWork(
                daysLeft = BillingRepositoryImpl.calculateLeftDays(servicePackage.premiumEndDate),
                billingEntity = billingEntity,
                packageLink = servicePackage.buyLink
            )
            servicePackage.isTrialExpired() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = false,
            )
            // This branch and the else branch build the same state.
            servicePackage.isTrialAvailable() -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = true,
            )
            else -> SubscriptionState.Basic(
                billingEntity = billingEntity,
                packageLink = "",
                isTrialAvailable = true,
            )
        }
    }

    companion object {
        /**
         * Each pattern is groups of exactly four digits joined by single dashes, with two, three
         * and four groups respectively; "1234-5678" fits the first and "1234-5678-9012" the
         * second.
         */
        val LICENSE_CODE_MATCHER: Pattern = Pattern.compile("\\d{4}-\\d{4}")
        val LICENSE_CODE_MATCHER_3: Pattern = Pattern.compile("\\d{4}-\\d{4}-\\d{4}")
        val LICENSE_CODE_MATCHER_4: Pattern = Pattern.compile("\\d{4}-\\d{4}-\\d{4}-\\d{4}")
    }
}
