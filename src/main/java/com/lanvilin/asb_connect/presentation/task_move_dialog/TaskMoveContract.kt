/*
 * MVI contract of the task move dialog. The state holds one MovementProgress, and a reduce event
 * swaps it in. The events are to move the tasks or remind later, and there is a one-shot error
 * message.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/** Moving the tasks left in progress to done. */
sealed class MovementProgress(@StringRes val btnMoveStringRes: Int) {
    object Idle : MovementProgress(R.string.common_done)
    object Loading : MovementProgress(R.string.common_done)
    object Success : MovementProgress(R.string.common_done)
    /**
     * Only Error changes the button label, to try again; Idle, Loading and Success all show done.
     */
    object Error : MovementProgress(R.string.common_try_again)
}

data class TaskMoveState(val progressMovement: MovementProgress) : IViewState

sealed class TaskMoveEvent : IViewEvent {
    object MoveRecentProgressTasksInDone : TaskMoveEvent()
    object RemindMeLater : TaskMoveEvent()
}

sealed class TaskMoveAction : ISingleAction {
    object ShowErrorMsg : TaskMoveAction()
}

sealed class TaskMoveReduceEvent : IReduceEvent<TaskMoveState> {
    /**
     * Replaces only the progress and leaves the rest of the state as it was.
     */
    data class UpdateWithMovementProgress(val progress: MovementProgress) : TaskMoveReduceEvent() {
        override fun reduce(previousState: TaskMoveState): TaskMoveState =
            previousState.copy(progressMovement = progress)
    }
}
