package com.lanvilin.task_manager.user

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
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 17, sign out: the rule of the sign-out dialog's confirm button. With changes not sent yet the
 * user is warned once before signing out; with none the first confirm signs out.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SignOutStepsTest {

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun unsentChangesAreWarnedAboutBeforeSigningOut() = runTest {
        val viewModel = SignOutDialogViewModel(unSyncAmount = 3)
        assertEquals(SignOutDialogSteps.UPDATE_SYNC_DATE, viewModel.currentState.step)

        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)
        assertEquals(SignOutDialogSteps.WARNING, viewModel.currentState.step)
        assertEquals(3, viewModel.currentState.unSyncAmount)

        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)
        assertEquals(SignOutDialogAction.SignOut, withTimeout(5_000) { viewModel.action.first() })
    }

    @Test
    fun withNothingUnsentTheFirstConfirmSignsOut() = runTest {
        val viewModel = SignOutDialogViewModel(unSyncAmount = 0)

        viewModel.sendEvent(SignOutDialogEvent.ChangeStep)

        assertEquals(SignOutDialogAction.SignOut, withTimeout(5_000) { viewModel.action.first() })
        assertEquals(SignOutDialogSteps.UPDATE_SYNC_DATE, viewModel.currentState.step)
    }
}
