package com.lanvilin.task_manager.user

import android.content.res.Resources
import com.alvorix.lanvilin.R

/**
 * What the sync-now dialog (SynchronizeDataDialog) shows in each step: the status title, a message,
 * the progress bar, error details with their toggle, the action button and the re-login card.
 */
abstract class DialogState(
    val title: String,
    val message: String? = null,
    val progressVisible: Boolean = false,
    val details: String? = null,
    val toggleDetails: String? = null,
    val actionName: String? = null,
    val logInVisible: Boolean = false
) {

    /** Changes not sent yet: their count and the sync action. */
    class ReadyToSync(resources: Resources, val count: Int) : DialogState(
        title = resources.getString(R.string.sync_your_data),
        actionName = resources.getString(R.string.sync_now)
    )

    class SyncInProgress(resources: Resources) : DialogState(
        title = resources.getString(R.string.sync_data),
        message = resources.getString(R.string.sync_in_progress),
        progressVisible = true
    )

    class ErrorNoInternet(resources: Resources) : DialogState(
        title = resources.getString(R.string.sync_error),
        message = resources.getString(R.string.no_internet_connection),
        actionName = resources.getString(R.string.common_try_again)
    )

    /** The server refused the token (40102): the password is asked again. */
    class ErrorAuthorization(resources: Resources, val errorDetails: String?) : DialogState(
        title = resources.getString(R.string.sync_error),
        message = resources.getString(R.string.sync_sign_in_again),
        toggleDetails = errorDetails?.let { resources.getString(R.string.sync_show_details) },
        actionName = resources.getString(R.string.common_try_again),
        logInVisible = true
    )

    class ErrorCollapsed(resources: Resources, supportContact: String, val errorDetails: String?) : DialogState(
        title = resources.getString(R.string.sync_error),
        message = supportContact,
        toggleDetails = errorDetails?.let { resources.getString(R.string.sync_show_details) },
        actionName = resources.getString(R.string.common_try_again)
    )

    class ErrorExpanded(resources: Resources, supportContact: String, val errorDetails: String?) : DialogState(
        title = resources.getString(R.string.sync_error),
        message = supportContact,
        details = errorDetails,
        toggleDetails = resources.getString(R.string.sync_hide_details),
        actionName = resources.getString(R.string.common_try_again)
    )

    override fun toString(): String = javaClass.simpleName
}
