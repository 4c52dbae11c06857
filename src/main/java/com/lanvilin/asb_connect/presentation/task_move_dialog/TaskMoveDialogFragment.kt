package com.lanvilin.asb_connect.presentation.task_move_dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbTaskMoveBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class TaskMoveDialogFragment(
    val onTaskUpdatedDone: OnTaskUpdatedDone,
) : BaseMviDialogFragment<DialogAsbTaskMoveBinding, TaskMoveState, TaskMoveEvent, TaskMoveAction, TaskMoveViewModel>(
    R.layout.dialog_asb_task_move,
) {

    override val viewModel: TaskMoveViewModel by viewModel()

    override fun bind(view: View): DialogAsbTaskMoveBinding =
        DialogAsbTaskMoveBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbTaskMoveBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {

            btnMove.setOnClickListener { sendEvent(TaskMoveEvent.MoveRecentProgressTasksInDone) }
            // Remind-later closes the dialog at once; the view model does no work for this event.
            btnRemindMeLater.setOnClickListener {
                sendEvent(TaskMoveEvent.RemindMeLater)
                dismiss()
            }
        }
    }

    override fun render(state: TaskMoveState) {
        val progress = state.progressMovement
        requireBinding().apply {
            // Both buttons hide while loading so a second move cannot start mid-request, and the
            // spinner shows in their place.
            btnMove.isVisible = progress !is MovementProgress.Loading
            btnRemindMeLater.isVisible = progress !is MovementProgress.Loading

            cpiProgressIndicator.isVisible = progress is MovementProgress.Loading
            btnMove.text = getString(progress.btnMoveStringRes)

            // On Success the caller is notified first, then the dialog closes itself.
            if(progress is MovementProgress.Success) {
                onTaskUpdatedDone.onSuccess()
                this@TaskMoveDialogFragment.dismiss()
            }
        }
    }

    /**
     * Every failure shows the same generic error text.
     */
    override fun handleSingleAction(action: TaskMoveAction) {
        return when (action) {
            is TaskMoveAction.ShowErrorMsg -> requireContext().toast(getString(R.string.common_error))
        }
    }

    companion object {
        const val TAG = "TaskMoveDialogFragment"

        @JvmStatic
        fun showTaskMoveDialog(
            fragmentManager: FragmentManager,
            onTaskUpdatedDone: OnTaskUpdatedDone,
        ) {
            // TAG is the name showIfNotPresent uses to look up this dialog in the fragment
            // manager.
            TaskMoveDialogFragment(onTaskUpdatedDone).showIfNotPresent(fragmentManager, TAG)
        }
    }
}
