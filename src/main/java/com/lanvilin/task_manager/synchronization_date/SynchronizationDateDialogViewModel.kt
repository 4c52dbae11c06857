/*
 * Turns dialog events into state changes or one-shot actions. Choosing an option, or a date from
 * the picker, replaces the selected option in state. The custom-date click and StartSync emit
 * actions for the host to handle.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

class SynchronizationDateDialogViewModel :
    BaseMviViewModel<SynchronizationDateState, SynchronizationDateEvent, SynchronizationDateAction>(
        SynchronizationDateState()
    ) {

    override fun handleEvent(event: SynchronizationDateEvent) {
        when (event) {
            is SynchronizationDateEvent.OnOptionChoose -> setState { copy(option = event.option) }
            // This branch only asks for the picker; the option changes once
            // OnDateChangedFromDatePicker arrives with a date.
            SynchronizationDateEvent.OnCustomDateClick ->
                sendSingleAction { SynchronizationDateAction.ShowDatePickerDialog }
            is SynchronizationDateEvent.OnDateChangedFromDatePicker ->
                setState { copy(option = SynchronizationDateOptions.SynchronizeFromCustomDate(event.date)) }
            // The option's date is read from the current state here, so SynchronizeAll sends null
            // and SynchronizeFromMonth is computed from the clock at this moment.
            SynchronizationDateEvent.StartSync ->
                sendSingleAction { SynchronizationDateAction.StartSyncWithChosenDate(currentState.option.date) }
        }
    }
}
