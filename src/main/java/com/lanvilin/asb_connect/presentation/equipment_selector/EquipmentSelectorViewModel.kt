/*
 * Drives the equipment selection screen by turning UI events into state changes and one-shot
 * actions. The state starts as Idle, and Load replaces it with Loaded, which holds every equipment
 * type, the current choice, the subscription flag and the known devices. Every other event does
 * nothing until a Loaded state exists, so Load must run first. Selecting STEER_READY waits on a
 * premium check before the choice changes, and the GPS event either sets the internal source or
 * disconnects the active device, then closes or shows an error.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

// Обудулить через навигацию
class EquipmentSelectorViewModel(
    private val getPurchasedStateUseCase: GetPurchasedStateUseCase,
    private val setInternalGpsSourceUseCase: SetInternalGpsSourceUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val getDeviceEntitiesListUseCase: GetDeviceEntitiesListUseCase,
    private val checkSteerReadyPremiumUseCase: CheckSteerReadyPremiumUseCase,
) : BaseMviViewModel<EquipmentState, EquipmentEvent, EquipmentSingleAction>(EquipmentState.Idle) {

    /**
     * Each branch starts work and returns at once; the results arrive later through setState or
     * sendSingleAction.
     */
    override fun handleEvent(event: EquipmentEvent) = when (event) {
        is EquipmentEvent.Load -> loadEquipments()
        // Обработка внешнего айтема должна быть здесь
        is EquipmentEvent.OnDeviceClick -> handleSelectDeviceClick(event.type)

        is EquipmentEvent.OnContinueClick -> handleOnContinueClick()

        is EquipmentEvent.SetGpsSource -> setInternalGpsSource()
    }

    /**
     * Clicks that come before loading finishes only re-emit the current state, so the selection
     * stays as it was.
     */
    private fun handleSelectDeviceClick(equipment: EquipmentType) {
        if (currentState !is EquipmentState.Loaded) {
            // Re-emits the current state unchanged
            setState { this }
            return
        }

        handleSelectedEquipmentTypePremium(equipment)
    }

    private fun setInternalGpsSource() {
        val state = currentState

        if (state !is EquipmentState.Loaded) return

        // The device list comes from the state captured before launch, so devices added by a later
        // reload are not seen here.
        viewModelScope.launch {
            val anotherConnectedDevice = state.devices.find { it.isActiveDevice }

            // When a device is active, only the disconnect runs, and success closes the screen
            // without calling the GPS use case. With no active device, for example after a failed
            // device load left the list empty, the internal GPS source is set.
            val result = if (anotherConnectedDevice == null) {
                setInternalGpsSourceUseCase.invoke(Unit)
            } else {
                disconnectDeviceUseCase.invoke(anotherConnectedDevice)
            }

            result.onSuccess {
                sendSingleAction { EquipmentSingleAction.Close }
            }

            result.onFailure {
                sendSingleAction { EquipmentSingleAction.ShowError }
            }
        }
    }

    /**
     * Sends the choice held in the state, which is POWER_STEER when nothing has been clicked since
     * the first load.
     */
    private fun handleOnContinueClick() {
        val state = currentState

        if (state !is EquipmentState.Loaded) return

        sendSingleAction { EquipmentSingleAction.ProceedWithEquipment(state.selected) }
    }

    private fun loadEquipments() {
        viewModelScope.launch {
            // мб нужна через евенть, чтобы каждый раз получать актуальное состояние
            val subscriptionState = getPurchasedStateUseCase.invoke(Unit).getOrElse { SubscriptionStateEntity.Idle }

            // Only an active subscription or trial sets the flag, for example TrialInWork gives
            // true and Idle gives false.
            val isProbablyPowerSteerAvailable = subscriptionState is SubscriptionStateEntity.SubscriptionInWork
                    || subscriptionState is SubscriptionStateEntity.TrialInWork

            // TODO("Обработать айтем(другой девайс), если он уже подключен")
            // TODO("Обработать взятие айтема из бд")
            val devicesResult = getDeviceEntitiesListUseCase.invoke(Unit)

            devicesResult.onSuccess { devices ->
                setState {
                    EquipmentState.Loaded(
                        equipments = EquipmentType.values().toList(),
                        selected = if (this is EquipmentState.Loaded) this.selected else EquipmentType.POWER_STEER,
                        isPurchased = isProbablyPowerSteerAvailable,
                        devices = devices
                    )
                }
            }

            // A failed device query still yields a Loaded state with no devices, so the rest of
            // the screen stays usable.
            devicesResult.onFailure {
                setState {
                    EquipmentState.Loaded(
                        equipments = EquipmentType.values().toList(),
                        selected = if (this is EquipmentState.Loaded) this.selected else EquipmentType.POWER_STEER,
                        isPurchased = isProbablyPowerSteerAvailable,
                        devices = listOf()
                    )
                }
            }
        }
    }

    private fun handleSelectedEquipmentTypePremium(equipment: EquipmentType) {
        val state = currentState

        if (state !is EquipmentState.Loaded) return

        viewModelScope.launch {
            when (equipment) {
                EquipmentType.STEER_READY -> {
                    // ждет загрузки айтема эквипмента(покупки)
                    val hasSteerReadyAccess = checkSteerReadyPremiumUseCase.invoke(Unit).getOrNull()

                    if (hasSteerReadyAccess == true) {
                        setState {
                            // Copies the state current at this moment, so changes made while the
                            // access check ran are kept.
                            if (this is EquipmentState.Loaded) this.copy(selected = equipment) else this
                        }
                    } else {
                        sendSingleAction {
                            EquipmentSingleAction.ShowBuySteerReadyDialog
                        }
                    }
                }

                else -> {
                    setState {
                        state.copy(selected = equipment)
                    }
                }
            }
        }
    }
}
