/*
 * Loads manufacturing years into the implement details state. A Load event calls load, which
 * fetches the years in viewModelScope and copies them into ImplementDetailsState. The screen
 * therefore sees an empty list first and the fetched list afterwards.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.GetManufacturingYearsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class ImplementDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val getManufacturingYearsUseCase: GetManufacturingYearsUseCase,
) :
    BaseMviViewModel<ImplementDetailsState, ImplementDetailsEvent, ImplementDetailsAction>(
        initialState = ImplementDetailsState(),
        stateHandle = savedStateHandle,
    ) {
    override fun handleEvent(event: ImplementDetailsEvent) {
        when (event) {
            is ImplementDetailsEvent.Load -> {
                load()
            }
        }
    }

    private fun load() {
        // Each Load starts its own coroutine, so repeated Load events run fetches side by side and
        // the one that finishes last sets the years.
        viewModelScope.launch {
            val result = getManufacturingYearsUseCase(Unit)
            // A failed result becomes an empty list rather than an error state.
            val state = result.getOrDefault(emptyList())
            setState {
                copy(years = state)
            }
        }
    }
}
