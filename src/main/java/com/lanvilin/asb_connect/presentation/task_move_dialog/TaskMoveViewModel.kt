/*
 * The view model starts in Idle and reacts only to the move event. It runs two use cases in order:
 * it fetches a date, then marks tasks done for that date. It publishes Loading and then Success or
 * Error through reduceState. A failed date lookup also sends a one-shot ShowErrorMsg action to the
 * fragment.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

class TaskMoveViewModel(
    private val getDateForTaskMovementUseCase: GetDateForTaskMovementUseCase,
    private val setTaskAsDoneUseCase: SetTaskAsDoneUseCase,
) : BaseMviReduceViewModel<TaskMoveState, TaskMoveEvent, TaskMoveAction, TaskMoveReduceEvent>(
    TaskMoveState(MovementProgress.Idle),
) {

    override fun handleEvent(event: TaskMoveEvent) = when (event) {
        is TaskMoveEvent.MoveRecentProgressTasksInDone -> moveTasksInDone()
        is TaskMoveEvent.RemindMeLater -> {
            // Nothing to do here; the dialog dismisses itself
        }
    }

    private fun moveTasksInDone() {
        viewModelScope.launch {
            reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Loading))
            // getOrNull turns both a failed Result and a null date into the same error branch.
            val date = getDateForTaskMovementUseCase(Unit).getOrNull()
            if (date == null) {
                reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Error))
                sendSingleAction { TaskMoveAction.ShowErrorMsg }
                return@launch
            }
            // When this step fails, only the Error state is set; no ShowErrorMsg action is sent.
            val result = setTaskAsDoneUseCase(date)
            if (result.isSuccess) reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Success))
            // A Result is either success or carries an exception, so exactly one of these two
            // reductions runs.
            if (result.exceptionOrNull() != null) reduceState(TaskMoveReduceEvent.UpdateWithMovementProgress(MovementProgress.Error))
        }
    }
}
