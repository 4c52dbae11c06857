package com.lanvilin.asb_connect

import com.lanvilin.asb_connect.AsbConnectTestApp.waitFor
import com.lanvilin.asb_connect.databinding.DialogAsbTaskMoveBinding
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveDialogFragment
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveViewModel
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Job 128: the move-task dialog over the map marks the tasks left in progress before the given date as done. */
@RunWith(RobolectricTestRunner::class)
class TaskMoveDialogTest {

    /** The task store of the app (gps_guidance data, not built yet). */
    private class Tasks(val movementDate: Long) : EasyStartTaskFlowRepository {
        val doneBefore = mutableListOf<Long>()
        override suspend fun getOldTaskForDoneCount(date: Long) = 2
        override suspend fun setOldTaskAsDone(date: Long) {
            doneBefore += date
        }
        override fun getDateForTaskMovement() = movementDate
    }

    private val tasks = Tasks(movementDate = 1_765_000_000_000L)

    @Before
    fun start() {
        // As PresentationKoinModule.taskMoveViewModel registers it.
        val taskMoveModule = module {
            viewModel { TaskMoveViewModel(getDateForTaskMovementUseCase = get(), setTaskAsDoneUseCase = get()) }
            single<EasyStartTaskFlowRepository> { tasks }
        }
        AsbConnectTestApp.start(AsbConnectTestApp.Devices(), screens = arrayOf(taskMoveModule))
    }

    @After
    fun stop() {
        stopKoin()
        AsbConnectTestApp.database.close()
    }

    @Test
    fun movingMarksTheTasksDoneAndTellsTheMap() {
        val host = AsbConnectTestApp.hostActivity()
        var reloaded = 0
        // As RecordTrackActivity calls it.
        TaskMoveDialogFragment.showTaskMoveDialog(host.supportFragmentManager) { reloaded++ }
        AsbConnectTestApp.idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment
        val binding = DialogAsbTaskMoveBinding.bind(dialog.requireView())

        binding.btnMove.performClick()

        assertTrue(waitFor { reloaded == 1 })
        assertEquals(listOf(tasks.movementDate), tasks.doneBefore)
        assertTrue(waitFor { host.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) == null })
    }

    @Test
    fun remindLaterClosesWithoutTouchingTasks() {
        val host = AsbConnectTestApp.hostActivity()
        TaskMoveDialogFragment.showTaskMoveDialog(host.supportFragmentManager) { error("no reload") }
        AsbConnectTestApp.idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG) as TaskMoveDialogFragment
        DialogAsbTaskMoveBinding.bind(dialog.requireView()).btnRemindMeLater.performClick()
        AsbConnectTestApp.idle()

        assertNull(host.supportFragmentManager.findFragmentByTag(TaskMoveDialogFragment.TAG))
        assertTrue(tasks.doneBefore.isEmpty())
    }
}
