/*
 * Drives the subscription screen by turning user events into use-case calls, state changes and
 * one-off UI actions. handleEvent sends each event to a private handler. Handlers that touch the
 * network run in viewModelScope, switch the screen to Synchronizing first, and report failures
 * only through single actions. The current state's billingEntity, packageLink and price are the
 * values these handlers share. After a trial start or a license activation succeeds,
 * getBillingState(true) reloads the entity, maps it to a state through electSubscription, and then
 * signals ActivatePackageFinish.
 */
package com.lanvilin.task_manager.billing.ui

import android.accounts.NetworkErrorException
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentEvent
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.raldetia.rest.api.client.http.HttpException
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The screen starts as an empty TrialAvailable with no billing entity, so StartTrial or
 * OpenWebsite sent before a CheckSubscription finds a null entity and shows an error.
 */
class SubscriptionFragmentViewModel(
    private val context: Context,
    private val startTrialUseCase: StartTrialUseCase,
    private val getBillingEntityUseCase: GetBillingEntityUseCase,
    private val activateLicense: ActivateLicenseUseCase,
    private val buyFromLinkUseCase: BuyFromLinkUseCase
) : BaseMviViewModel<
        SubscriptionFragmentState,
        SubscriptionFragmentEvent,
        SubscriptionFragmentSingleAction
        >(
    SubscriptionFragmentState.TrialAvailable()
) {

    // Handlers receive values read from currentState when the event is dispatched, so a
    // SelectBillingPackage must come before BuyLicenseKey for the chosen link and price to be
    // used.
    override fun handleEvent(event: SubscriptionFragmentEvent) {
        when (event) {
            is SubscriptionFragmentEvent.CheckSubscription -> getBillingState()
            is SubscriptionFragmentEvent.StartTrial -> startTrial(currentState.billingEntity)
            is SubscriptionFragmentEvent.OpenWebsite -> openWebsite(currentState.billingEntity)
            is SubscriptionFragmentEvent.ActivateSubscriptionLicense -> activateLicenceCode(event.licenseKey)
            is SubscriptionFragmentEvent.BuyLicenseKey -> buy(currentState.billingEntity, currentState.packageLink, currentState.price)
            is SubscriptionFragmentEvent.SelectBillingPackage -> when(val state = currentState){
                is SubscriptionFragmentState.TrialAvailable -> setState {
                    // Unlike the other branches, this one copies only the link and leaves price as
                    // it was, so a later purchase from this state passes the earlier price.
                    state.copy(packageLink = event.packageLink)
                }
                is SubscriptionFragmentState.TrialInWork -> setState {
                    state.copy(price = event.price, packageLink = event.packageLink)
                }
                is SubscriptionFragmentState.SubscriptionExpired -> setState {
                    state.copy(price = event.price, packageLink = event.packageLink)
                }
                is SubscriptionFragmentState.SubscriptionInWork -> setState {
                    state.copy(price = event.price, packageLink = event.packageLink)
                }
                is SubscriptionFragmentState.Synchronizing -> setState {
                    state.copy(price = event.price, packageLink = event.packageLink)
                }
                is SubscriptionFragmentState.TrialExpired -> setState {
                    state.copy(price = event.price, packageLink = event.packageLink)
                }
            }
        }
    }

    // A null entity ends here with an error and no state change.
    private fun startTrial(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity == null) {
                sendSingleAction { SubscriptionFragmentSingleAction.ShowError(context.getString(R.string.error_activate_license_key)) }
                return@launch
            }

            // The state becomes Synchronizing before the call, and the failure branches below send
            // an action without setting a new state.
            setState { SubscriptionFragmentState.Synchronizing(billingEntity) }

            // call use case
            startTrialUseCase.invoke(billingEntity)
                .onSuccess {
                    // update state
                    getBillingState(true)
                }
                .onFailure { error ->
                    when (error) {
                        is NetworkErrorException -> {
                            sendSingleAction { SubscriptionFragmentSingleAction.ShowInternetError }
                        }
                        else -> {
                            // Falls back to the localized activation error when the exception has
                            // no message.
                            sendSingleAction {
                                SubscriptionFragmentSingleAction.ShowError(
                                    error.message ?: context.getString(R.string.error_activate_license_key)
                                )
                            }
                        }
                    }
                }
        }
    }

    // There are three outcomes. With no selected link the user is sent to navigation. In portrait
    // the link and price go to a dialog. In landscape the purchase is logged and the link opens
    // directly. For example, with link "L" in landscape, the code calls SHOP.buy and then sends
    // OpenBuyLink("L").
    private fun buy(billingEntity: BillingEntity?, packageLink: String?, price: String?) {
        if (packageLink != null) {
            if (context.isPortrait()) {
                sendSingleAction {
                    SubscriptionFragmentSingleAction.OpenSubscriptionDialog(
                        packageLink,
                        price
                    )
                }
            } else {
                // billingEntity may be null here, so a null code can reach the analytics call.
                AppboyHelper.SHOP.buy(context, billingEntity?.code)
                sendSingleAction { SubscriptionFragmentSingleAction.OpenBuyLink(packageLink) }
            }
        } else {
            sendSingleAction { SubscriptionFragmentSingleAction.OpenNavigation }
        }
    }

    // The link comes from the use case rather than the state. The shop event is logged only after
    // the link is obtained, and a missing entity or a non-network failure both show the same
    // generic error.
    private fun openWebsite(billingEntity: BillingEntity?) {
        viewModelScope.launch {
            if (billingEntity != null) {
                buyFromLinkUseCase.invoke(billingEntity)
                    .onSuccess { link ->
                        AppboyHelper.SHOP.buy(context, billingEntity.code)
                        sendSingleAction { SubscriptionFragmentSingleAction.OpenBuyLink(link) }
                    }
                    .onFailure { error ->
                        when (error) {
                            is NetworkErrorException -> sendSingleAction {
                                SubscriptionFragmentSingleAction.ShowInternetError
                            }
                            else -> sendSingleAction {
                                SubscriptionFragmentSingleAction.ShowError(context.getString(R.string.common_error))
                            }

                        }
                    }
            } else {
                sendSingleAction { SubscriptionFragmentSingleAction.ShowError(context.getString(R.string.common_error)) }
            }
        }
    }

    // Receives the key as typed, and a null key returns before any state change.
    private fun activateLicenceCode(code: String?) {
        viewModelScope.launch {
            if (code == null) {
                // TODO error
                return@launch
            }

            setState { SubscriptionFragmentState.Synchronizing(currentState.billingEntity) }

            // drop a trailing dash from the entered key
            var licenseCode = code
            // Only one trailing dash is removed, so "AB-CD-" becomes "AB-CD" while "AB-CD--"
            // becomes "AB-CD-".
            if (licenseCode.endsWith('-')) {
                licenseCode = licenseCode.substring(0, licenseCode.length - 1)
            }

            // call activate use case
            activateLicense.invoke(licenseCode)
                .onSuccess {
                    // update state
                    getBillingState(true)
                }
                .onFailure { error ->
                    when (error) {
                        is NetworkErrorException -> sendSingleAction {
                            SubscriptionFragmentSingleAction.ShowInternetError
                        }
                        else -> onLicenseError(error, code)
                    }
                }


        }
    }

    // Reloads the billing state without the congratulations action so the screen leaves
    // Synchronizing. errorCode starts at -1 and is set to 0 or 1 only when a 406 response body is
    // JSON whose "err" is one of two known texts. For example, {"err":"already activated"} sets it
    // to 1 and shows the specific error, while any other err value, another status or a parse
    // failure keeps -1.
    private fun onLicenseError(exception: Throwable, licenseKey: String?) {
        getBillingState(false)
        var errorCode = -1
        if (exception is HttpException && exception.errorCode == 406) {
            try {
                val errorMessage = exception.message
                // JSONException is raised if the message is not a JSON object or has no "err"
                // string, and the catch below turns that into the generic path.
                val errJson = JSONObject(errorMessage).getString("err")
                if ("invalid activation code" == errJson) {
                    errorCode = 0
                    AppboyHelper.SHOP.enterKeyInvalidKey(context, licenseKey)
                    sendSingleAction { SubscriptionFragmentSingleAction.ShowInvalidKeyError }
                } else if ("already activated" == errJson) {
                    errorCode = 1
                    AppboyHelper.SHOP.enterKeyAlreadyActivated(context, licenseKey)
                    sendSingleAction { SubscriptionFragmentSingleAction.ShowAlreadyActivatedError }
                }
            } catch (ignored: JSONException) {
            }
        }
        // Only unrecognized failures are sent to Crashlytics and shown as the translated generic
        // activation error.
        if (errorCode == -1) {
            CrashlyticsUtils.logThrowable(exception)
            sendSingleAction {
                SubscriptionFragmentSingleAction.ShowError(
                    translate(
                        context.getString(
                            R.string.error_activate_license_key
                        )
                    )
                )
            }
        }
    }

    // Failures of the use case are not handled, so the state and actions stay unchanged when the
    // reload fails.
    private fun getBillingState(isShowCongratsDialog: Boolean = false){
        viewModelScope.launch {
            getBillingEntityUseCase(Unit)
                .onSuccess { billingEntity ->
                    // update state
                    setState { electSubscription(billingEntity) }

                    // notify that the package was activated
                    if (isShowCongratsDialog){
                        // Sent only after the new state is set, so the congratulations follow the
                        // refreshed screen.
                        sendSingleAction { SubscriptionFragmentSingleAction.ActivatePackageFinish }
                    }
                }
        }
    }

    // The checks run in order and the first true flag wins. An entity with both an active trial
    // and an active purchase therefore maps to TrialInWork. When no flag is set the result is
    // TrialAvailable, the same as when isTrialAvailable is true.
    private fun electSubscription(billingEntity: BillingEntity): SubscriptionFragmentState{
        val servicePackage = billingEntity.servicePackage

        return when {
            // Days left are computed from the trial expiration date, and the last argument is an
            // empty string.
            servicePackage.isTrialActive -> SubscriptionFragmentState.TrialInWork(
                    BillingRepositoryImpl.calculateLeftDays(servicePackage.trialExpirationDate),
                    billingEntity,
                    ""
            )
            servicePackage.isPurchasedExpired -> SubscriptionFragmentState.SubscriptionExpired(billingEntity, "")
            // This is the only branch that passes the package's buyLink instead of an empty
            // string, with days left counted from premiumEndDate.
            servicePackage.isPurchasedActive -> SubscriptionFragmentState.SubscriptionInWork(
                    BillingRepositoryImpl.calculateLeftDays(servicePackage.premiumEndDate),
                    billingEntity,
                    servicePackage.buyLink
            )
            servicePackage.isTrialExpired -> SubscriptionFragmentState.TrialExpired(billingEntity, "")
            servicePackage.isTrialAvailable -> SubscriptionFragmentState.TrialAvailable(billingEntity, "")
            else -> SubscriptionFragmentState.TrialAvailable(billingEntity, "")
        }
    }

}
