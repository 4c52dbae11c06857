/*
 * The events the synchronization date dialog sends to its view model; handleEvent maps each one to
 * exactly one branch.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SynchronizationDateEvent : IViewEvent {
    data class OnOptionChoose(val option: SynchronizationDateOptions) : SynchronizationDateEvent()
    data object OnCustomDateClick : SynchronizationDateEvent()
    /**
     * Carries a Long of the same kind as the options' dates; it becomes a
     * SynchronizeFromCustomDate.
     */
    data class OnDateChangedFromDatePicker(val date: Long) : SynchronizationDateEvent()
    data object StartSync : SynchronizationDateEvent()
}
