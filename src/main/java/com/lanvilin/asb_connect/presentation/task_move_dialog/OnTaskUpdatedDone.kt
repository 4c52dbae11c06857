package com.lanvilin.asb_connect.presentation.task_move_dialog

/** Told when the tasks have been moved, so the caller can reload them. */
fun interface OnTaskUpdatedDone {
    fun onSuccess()
}
