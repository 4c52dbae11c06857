/*
 * Holds pause-screen UI state: a warning flag and the tram line button state, which are posted
 * together as one State whenever either setter runs, plus a separate tram line availability flag.
 * init() must be called before availability is queried, and a failed query posts false.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.app.Application
import android.content.ComponentCallbacks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase

import org.koin.android.ext.android.getKoinScope

import kotlinx.coroutines.launch

@OptIn(KoinInternalApi::class)
class ControlsPauseFragmentViewModel(application: Application) : BaseAndroidViewModel(application) {
    data class State(
        val isShowNoHlShiftWarning: Boolean = false,
        val tramLineButtonState: TramLineButtonState = TramLineButtonState()
    )

    private val stateLiveData = MutableLiveData(State())
    private val tramLineAvailabilityLiveData = MutableLiveData(false)

    /**
     * These are public vars, so assigning them directly posts nothing until a setter calls
     * updateState.
     */
    var tramLineButtonState = TramLineButtonState()
    var isShowNoHlShiftWarning = false

    /**
     * Resolved from the application's Koin scope on first use; the synchronized lazy runs the
     * lookup only once, even under concurrent first access.
     */
    private val checkTramLineAvailabilityUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (getApplication<Application>() as ComponentCallbacks).getKoinScope().get<CheckTramLineAvailabilityUseCase>()
    }

    fun init() {
        viewModelScope.launch {
            // Runs in viewModelScope; both success and failure post a value, so observers get an
            // answer unless the scope is cancelled first.
            checkTramLineAvailabilityUseCase.invoke(Unit)
                .onSuccess { tramLineAvailabilityLiveData.postValue(it) }
                .onFailure { tramLineAvailabilityLiveData.postValue(false) }
        }
    }

    fun showNoHlShiftWarning(isShowNoHlShiftWarning: Boolean) {
        this.isShowNoHlShiftWarning = isShowNoHlShiftWarning
        updateState()
    }

    fun updateTramlineButtonState(tramLineData: TramLineButtonState) {
        this.tramLineButtonState = tramLineData
        updateState()
    }

    private fun updateState() {
        stateLiveData.postValue(
            State(
                isShowNoHlShiftWarning = isShowNoHlShiftWarning,
                tramLineButtonState = tramLineButtonState
            )
        )
    }

    /**
     * Exposed as MutableLiveData, so callers can also post into it directly.
     */
    val state: MutableLiveData<State>
        get() = stateLiveData

    val tramLineAvailability: MutableLiveData<Boolean>
        get() = tramLineAvailabilityLiveData

}
