/*
 * Drives the sync-date dialog and sign-out dialog view models with events and reads their state
 * and the actions they emit. Main is swapped for an unconfined test dispatcher before each test
 * and restored afterwards. Inside runTest, action.first() suspends until the next action arrives.
 * The month check uses only the current clock and needs no dispatcher.
 */
package com.lanvilin.task_manager

import com.lanvilin.task_manager.synchronization_date.SynchronizationDateAction
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialogViewModel
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateEvent
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateOptions
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogAction
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogEvent
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogSteps
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Jobs 7 (first-sync start date) and 17 (sign out): the view models behind the two dialogs. */
@OptIn(ExperimentalCoroutinesApi::class)
// Under Robolectric: the Main dispatcher it replaces is Android's, which a plain JVM can't load.
@RunWith(RobolectricTestRunner::class)
class SignOutAndSyncDateViewModelTest {

    @Before
    fun setUp() {
        // An unconfined dispatcher starts coroutines at once rather than on a later dispatch, so
        // the state can be read right after sendEvent.
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() {
        // Restores Main, so later tests in the JVM do not keep this dispatcher.
        Dispatchers.resetMain()
        stopKoin()
    }

    @Test
    fun chosenCustomDateIsWhatTheSyncStartsFrom() = runTest {
        val viewModel = SynchronizationDateDialogViewModel()
        assertEquals(SynchronizationDateOptions.SynchronizeAll, viewModel.currentState.option)

        // The picker's millisecond value should reach the sync action unchanged.
        viewModel.sendEvent(SynchronizationDateEvent.OnDateChangedFromDatePicker(1_600_000_000_000L))
        viewModel.sendEvent(SynchronizationDateEvent.StartSync)

        assertEquals(
            SynchronizationDateAction.StartSyncWithChosenDate(1_600_000_000_000L),
            viewModel.action.first()
        )
    }

    @Test
    fun syncAllStartsWithoutADateAndCustomDateOpensThePicker() = runTest {
        val viewModel = SynchronizationDateDialogViewModel()
        viewModel.sendEvent(SynchronizationDateEvent.OnCustomDateClick)
        // Choosing a custom date only asks for the picker, so no date has been set yet.
        assertEquals(SynchronizationDateAction.ShowDatePickerDialog, viewModel.action.first())

        viewModel.sendEvent(SynchronizationDateEvent.StartSync)
        // A null date means the sync starts from everything, the default option.
        assertEquals(SynchronizationDateAction.StartSyncWithChosenDate(null), viewModel.action.first())
    }

    @Test
    fun monthOptionStartsAboutAMonthAgo() {
        val date = SynchronizationDateOptions.SynchronizeFromMonth.date
        // 86,400,000 ms make a day, and integer division drops the part of a day. For a start date
        // 30.6 days ago, days is 30.
        val days = (System.currentTimeMillis() - date) / 86_400_000L
        // The range 28..31 allows for every month length.
        assertTrue("$days days", days in 28..31)
    }

    @Test
    fun signOutWithUnsyncedDataWarnsFirst() = runTest {
        // With three unsynced items the dialog opens on the sync-date step.
        val viewModel = SignOutDialogViewModel(unSyncAmount = 3)
        assertEquals(SignOutDialogSteps.UPDATE_SYNC_DATE, viewModel.currentState.step)

        // The first step change leads to the warning, and only the second one signs out.
        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)
        assertEquals(SignOutDialogSteps.WARNING, viewModel.currentState.step)

        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)
        assertEquals(SignOutDialogAction.SignOut, viewModel.action.first())
    }

    @Test
    fun signOutWithEverythingSyncedSignsOutAtOnce() = runTest {
        val viewModel = SignOutDialogViewModel(unSyncAmount = 0)
        // With nothing unsynced, one step change signs out without a warning.
        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)
        assertEquals(SignOutDialogAction.SignOut, viewModel.action.first())
        // The step stays at its first value, because the warning step is skipped.
        assertEquals(SignOutDialogSteps.UPDATE_SYNC_DATE, viewModel.currentState.step)
    }
}
