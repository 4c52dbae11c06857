/*
 * Runs a password reset as a BaseTaskLoader task. OnExecute sends the email to the reset API and
 * returns its ServerResponse, which OnAfterExecute turns into a success dialog or a long toast.
 * Callers must pass the email as a String in the first parameter, or the casts throw.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.api.LanviLinApiHelper
import com.alvorix.lanvilin.core.loaders.BaseTaskLoader
import com.alvorix.lanvilin.enums.ServerResponse

class RestorePasswordTask(
        val context: Context,
        val dialog: AlertDialog?
) : BaseTaskLoader.OnTaskExecuteListeners {

    override fun OnBeforeExecute() {
    }

    override fun OnExecute(context: Context, vararg params: Any?): Any {
        // Empty params throw an index error here.
        val email = params[0] as String
        return LanviLinApiHelper.resetPasswordByEmail(email)
    }

    override fun OnAfterExecute(data: Any) {
        val result = data as ServerResponse
        if (result == ServerResponse.SUCCESSFUL) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(translate(context.getString(R.string.reset_password_success)))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            // The caller's dialog is closed only on success, so after a failed request it stays
            // open for another try.
            dialog?.dismiss()
        } else {
            val message: String
            // ACCESS_DENIED is shown as user not found. Every other non-success response is
            // reported as a server error.
            if (result == ServerResponse.ACCESS_DENIED) {
                message = translate(context.getString(R.string.reset_password_user_not_found))
            } else {
                message = translate(context.getString(R.string.reset_password_error_on_server))
            }
            MessageToast.showToastInfo(context, message, Toast.LENGTH_LONG)
        }
    }

    override fun OnCancelExecute() {}

    override fun onURLError() {}
}
