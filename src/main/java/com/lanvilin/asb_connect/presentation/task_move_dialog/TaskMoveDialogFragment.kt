/*
 * A dialog lets the user either start a move of tasks to done or put it off. Button taps become
 * events for TaskMoveViewModel. Its state comes back through render, which swaps the buttons for a
 * progress indicator while Loading. On Success, render posts a fragment result and closes the
 * dialog. Error messages arrive as single actions and show as a toast. Hosts open the dialog with
 * showTaskMoveDialog and learn of completion through listenForTaskUpdatedDone.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbTaskMoveBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A finished move goes to the host as a fragment result (see listenForTaskUpdatedDone), so a
 * dialog the system recreates still reports it.
 */
class TaskMoveDialogFragment : BaseMviDialogFragment<DialogAsbTaskMoveBinding, TaskMoveState, TaskMoveEvent, TaskMoveAction, TaskMoveViewModel>(
    R.layout.dialog_asb_task_move,
) {

    override val viewModel: TaskMoveViewModel by viewModel()

    override fun bind(view: View): DialogAsbTaskMoveBinding =
        DialogAsbTaskMoveBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbTaskMoveBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {

            // The tap only sends the event; the actual work and its outcome come back later
            // through render.
            btnMove.setOnClickListener { sendEvent(TaskMoveEvent.MoveRecentProgressTasksInDone) }
            // The view model does nothing for RemindMeLater, so this dismiss is what closes the
            // dialog.
            btnRemindMeLater.setOnClickListener {
                sendEvent(TaskMoveEvent.RemindMeLater)
                dismiss()
            }
        }
    }

    override fun render(state: TaskMoveState) {
        val progress = state.progressMovement
        requireBinding().apply {
            // Both buttons are hidden for the whole Loading phase, so neither can be tapped again
            // while the request runs.
            btnMove.isVisible = progress !is MovementProgress.Loading
            btnRemindMeLater.isVisible = progress !is MovementProgress.Loading

            cpiProgressIndicator.isVisible = progress is MovementProgress.Loading
            // Each MovementProgress state supplies its own label resource, so the text follows the
            // current phase.
            btnMove.text = getString(progress.btnMoveStringRes)

            if(progress is MovementProgress.Success) {
                // The bundle is empty because listeners react only to the key, not to any payload.
                setFragmentResult(TASK_UPDATED_DONE, bundleOf())
                this@TaskMoveDialogFragment.dismiss()
            }
        }
    }

    override fun handleSingleAction(action: TaskMoveAction) {
        return when (action) {
            is TaskMoveAction.ShowErrorMsg -> requireContext().toast(getString(R.string.common_error))
        }
    }

    companion object {
        const val TAG = "TaskMoveDialogFragment"
        /**
         * The same key is used by setFragmentResult in render and by the listener below, so the
         * two must match.
         */
        private const val TASK_UPDATED_DONE = "TASK_UPDATED_DONE"

        @JvmStatic
        fun showTaskMoveDialog(fragmentManager: FragmentManager) {
            TaskMoveDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }

        /**
         * The host registers this on the fragment manager it shows the dialog on; the listener is
         * removed when lifecycleOwner is destroyed.
         */
        @JvmStatic
        fun listenForTaskUpdatedDone(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onTaskUpdatedDone: OnTaskUpdatedDone,
        ) {
            // The result key and bundle are ignored; any delivery under this key counts as
            // success.
            fragmentManager.setFragmentResultListener(TASK_UPDATED_DONE, lifecycleOwner) { _, _ ->
                onTaskUpdatedDone.onSuccess()
            }
        }
    }
}
