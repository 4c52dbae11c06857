/*
 * Defines one-off actions for the synchronization-date screen: opening the date picker, or
 * starting a sync with a chosen date that may be null.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SynchronizationDateAction : ISingleAction {

    data object ShowDatePickerDialog : SynchronizationDateAction()

    data class StartSyncWithChosenDate(val date: Long?) : SynchronizationDateAction()
}
