/*
 * Registration form presenter: the text-change hooks take each field's raw Editable, which may be
 * null, and onSignUpClick takes the form values plus a callback that receives a login and a
 * password.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.content.Context
import android.text.Editable

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SignUpPresenter : MVPPresenter<SignUpView> {
    fun onSignUpClick(
        context: Context, email: String, password: String, userName: String,
        onRegistrationComplete: (login: String, password: String) -> Unit
    )
    fun onPrivacyPolicyClick()
    fun onTermsPolicyClick()
    fun onEmailTextChanged(email: Editable?)
    fun onNameTextChanged(name: Editable?)
    fun onPasswordTextChanged(password: Editable?)
}
