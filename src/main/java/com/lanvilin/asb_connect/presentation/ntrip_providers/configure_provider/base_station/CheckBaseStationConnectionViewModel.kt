/*
 * Drives the base-station connection check screen: a CheckConnection event maps the station to a
 * provider entity, sets InProgress, then ends in Success carrying that entity or in Error.
 * Radio-mode stations skip the network check and go straight to saving and Success. Other stations
 * are checked in viewModelScope, and only a passing check leads to a save. Saving always runs in
 * its own coroutine, so Success can be shown before the save finishes, and a failed save is
 * reported only through the FailedToSaveProvider single action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.mapper.toLocalNtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class CheckBaseStationConnectionViewModel(
    private val checkBaseStationConnectionUseCase: CheckBaseStationConnectionUseCase,
    private val saveNtripProviderUseCase: SaveNtripProviderUseCase,
    private val ntripServerEndpoint: Endpoint,
) : BaseMviViewModel<BaseStationConnectionState, BaseStationConnectionEvent, BaseStationConnectionSingleAction>(
    BaseStationConnectionState.Idle
) {

    override fun handleEvent(event: BaseStationConnectionEvent) {
        when (event) {
            is BaseStationConnectionEvent.CheckConnection -> {
                checkConnection(event.baseStation)
            }
        }
    }

    private fun checkConnection(baseStation: BaseStationEntity) {
        // Built once here and handed to Success; saveNtripProviderEntity maps the same station
        // again with the same endpoint and radio flag.
        val localNtripProviderEntity: NtripProviderEntity =
            baseStation.toLocalNtripProviderEntity(ntripServerEndpoint, baseStation.isRadioMode)
        setState { BaseStationConnectionState.InProgress }
        if (baseStation.isRadioMode) {
            // Radio mode needs no connection check
            saveNtripProviderEntity(baseStation)
            setState { BaseStationConnectionState.Success(localNtripProviderEntity) }
        } else {
            viewModelScope.launch {
                val isConnectionSuccess = checkBaseStationConnectionUseCase(baseStation)
                    .getOrElse {
                        // A failed check is logged under this class's simple name and counted as
                        // no connection, so it ends in Error instead of propagating.
                        Log.e(this@CheckBaseStationConnectionViewModel::class.java.simpleName, it.message, it)
                        false
                    }
                // The save is launched as a separate coroutine, so the state below is set without
                // waiting for it.
                if (isConnectionSuccess) {
                    saveNtripProviderEntity(baseStation)
                }
                setState {
                    if (isConnectionSuccess) {
                        BaseStationConnectionState.Success(localNtripProviderEntity)
                    } else {
                        BaseStationConnectionState.Error
                    }
                }
            }
        }
    }

    private fun saveNtripProviderEntity(baseStationEntity: BaseStationEntity) {
        viewModelScope.launch {
            saveNtripProviderUseCase(
                baseStationEntity.toLocalNtripProviderEntity(
                    ntripServerEndpoint,
                    baseStationEntity.isRadioMode
                )
            ).onFailure {
                sendSingleAction { BaseStationConnectionSingleAction.FailedToSaveProvider }
            }
        }
    }
}
