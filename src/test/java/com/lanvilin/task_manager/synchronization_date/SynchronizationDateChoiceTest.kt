package com.lanvilin.task_manager.synchronization_date

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Job 7, the first-sync start date: the dialog's screen with its view model, wired as
 * SynchronizationDateDialog wires them. The user picks an option and taps "Sync now"; the start
 * date handed on is the option's date (null for all data). The view model's own rules are in
 * SignOutAndSyncDateViewModelTest.
 */
@RunWith(RobolectricTestRunner::class)
class SynchronizationDateChoiceTest {

    @get:Rule
    val compose = createComposeRule()

    private val started = mutableListOf<Long?>()

    private fun showDialogContent(viewModel: SynchronizationDateDialogViewModel) {
        compose.setContent {
            ApplicationTheme(darkTheme = false) {
                val state = viewModel.state.collectAsState()
                viewModel.action.ObserveAsEvents { action ->
                    if (action is SynchronizationDateAction.StartSyncWithChosenDate) started += action.date
                }
                SynchronizationContent(state = state.value, event = viewModel::sendEvent)
            }
        }
    }

    @Test
    fun lastMonthOptionStartsTheSyncOneMonthBack() {
        val viewModel = SynchronizationDateDialogViewModel()
        showDialogContent(viewModel)

        compose.onNodeWithText("Sync quick from", substring = true).performClick()
        compose.onNodeWithText("Sync now").performClick()
        compose.waitForIdle()

        assertEquals(1, started.size)
        val monthAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.timeInMillis
        assertTrue(Math.abs(started[0]!! - monthAgo) < 60_000)
        assertTrue(viewModel.currentState.option is SynchronizationDateOptions.SynchronizeFromMonth)
    }

    @Test
    fun withoutAChoiceAllDataIsSynchronized() {
        showDialogContent(SynchronizationDateDialogViewModel())

        compose.onNodeWithText("Sync now").performClick()
        compose.waitForIdle()

        assertEquals(1, started.size)
        assertNull(started[0])
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
