/*
 * Watches network availability and moves the screen to SsidMatch once the connected network's SSID
 * fits the connection type. BeginNetworkMonitoring resets the state, restarts collection of the
 * availability flow and then invokes the use case. An availability value that arrives while the
 * view is inactive is kept in isWifiBecomeAvailable and checked on the next ViewStateChanged
 * event. Continue sends a navigation action carrying the connection type.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AutoSteerWifiSettingsViewModel(
	val connectionType: AutosteerConnectionType,
	private val getNetworkNameUseCase: GetNetworkNameUseCase,
	private val listenToNetworkAvailabilityUseCase: ListenToNetworkAvailabilityUseCase,
) : BaseMviViewModel<AutoSteerWifiSettingsState, AutoSteerWifiSettingsEvent, AutoSteerWifiSettingsSingleAction>(
	initialState = AutoSteerWifiSettingsState.Monitoring,
) {

	private var listenNetworkFlowJob: Job? = null

	private var isViewActive: Boolean = false

	/**
	 * Set by each successful availability emission and cleared when a ViewStateChanged event
	 * consumes it.
	 */
	private var isWifiBecomeAvailable: Boolean = false

	override fun handleEvent(event: AutoSteerWifiSettingsEvent) {
		when (event) {
			is AutoSteerWifiSettingsEvent.OnContinueClick -> {
				handleOnContinue()
			}
			is AutoSteerWifiSettingsEvent.ViewStateChanged -> {
				isViewActive = event.isViewActive
				if (isWifiBecomeAvailable) {
					isWifiBecomeAvailable = false
					viewModelScope.launch {
						checkNetworkSsid()
					}
				}
			}
			is AutoSteerWifiSettingsEvent.BeginNetworkMonitoring -> {
				listenNetworkChanges()
			}
		}
	}

	private fun listenNetworkChanges() {
		if (currentState != AutoSteerWifiSettingsState.Monitoring) {
			setState { AutoSteerWifiSettingsState.Monitoring }
		}
		// Cancelling first keeps only one collector running when monitoring is begun again.
		listenNetworkFlowJob?.cancel()
		listenNetworkFlowJob = observeNetworkChangesUseCase()
		listenToNetworkAvailabilityUseCase(Unit)
	}

	private fun observeNetworkChangesUseCase() =
		listenToNetworkAvailabilityUseCase.observe().onEach { isNetworkAvailable ->
			if (isNetworkAvailable.isSuccess) {
				isWifiBecomeAvailable = isNetworkAvailable.getOrThrow()
				if (isViewActive) {
					checkNetworkSsid()
				}
			}
		}.launchIn(viewModelScope)

	private suspend fun checkNetworkSsid() {
		val networkSsidResult = getNetworkNameUseCase(Unit)
		// The SSID may be reported wrapped in double quotes
		val networkSsid = networkSsidResult.getOrNull().orEmpty().let {
			if (it.startsWith(prefix = "\"", ignoreCase = true)) {
				it.removePrefix(prefix = "\"").removeSuffix(suffix = "\"")
			} else {
				it
			}
		}
		// On a mismatch the collector keeps running, so a later emission can retry the check.
		if (!isCorrectNetworkSsid(networkSsid)) {
			return
		}
		// After a match, monitoring stops until BeginNetworkMonitoring starts it again.
		listenNetworkFlowJob?.cancel()
		listenNetworkFlowJob = null
		setState { AutoSteerWifiSettingsState.SsidMatch }
	}

	/**
	 * For WI_FI and ROUTER, the SSID must start with networkSsidName, ignoring case. If that name
	 * were Foo, foo_01 would pass. Any other type accepts any SSID, even an empty one.
	 */
	private fun isCorrectNetworkSsid(networkSsid: String) = when (connectionType) {
		AutosteerConnectionType.WI_FI, AutosteerConnectionType.ROUTER -> networkSsid.startsWith(
			prefix = connectionType.networkSsidName,
			ignoreCase = true,
		)
		else -> true
	}

	private fun handleOnContinue() {
		sendSingleAction {
			AutoSteerWifiSettingsSingleAction.NavToEcuSearching(connectionType)
		}
	}

}
