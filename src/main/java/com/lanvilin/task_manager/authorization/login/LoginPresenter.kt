/*
 * Login form presenter: the text-change hooks take each field's raw Editable, which may be null,
 * while the click hooks take the typed strings.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.text.Editable

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface LoginPresenter : MVPPresenter<LogInView> {
    fun onEmailTextChanged(email: Editable?)
    fun onResetPasswordEmailTextChanged(email: Editable?)
    fun onPasswordTextChanged(password: Editable?)
    fun onLoginClick(context: Context, email: String, password: String)
    fun onResetPasswordClick()
    fun loginFirebase(email: String, password: String)
}
