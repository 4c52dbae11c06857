/*
 * Runs the login screen by sending field edits and button taps to a presenter, which answers
 * through the LogInView methods by setting field errors, enabling the login button, starting
 * sign-in or opening dialogs. The presenter is attached in onViewCreated and detached in
 * onDestroyView. Most view callbacks reach the UI through the nullable binding, so they do nothing
 * once the view is gone. The host activity must implement SignInBeginner for startSignIn to work.
 * The reset-password dialog is kept in a field so that later validation results can reach its
 * views.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprClickListener
import com.lanvilin.gps_guidance.ui.dialog.gdpr.GdprDilaog
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.authorization.AfterTextChangedWatcher
import com.lanvilin.task_manager.authorization.AuthTroubleshootingCallback
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.CriticalAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordInputFilter
import com.lanvilin.task_manager.authorization.emailPattern
import com.lanvilin.task_manager.authorization.getString
import com.lanvilin.task_manager.authorization.setSpannableStringClickEvent
import com.lanvilin.task_manager.authorization.setTroubleshootingCallback
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment.SignInBeginner
import com.lanvilin.task_manager.authorization.sign_in.LogiInType
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.loaders.BaseThreadLoader
import com.alvorix.lanvilin.databinding.FragmentLogInBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.ActivityUtils

class LogInFragment : BaseBindingFragment<FragmentLogInBinding>(R.layout.fragment_log_in),
    LogInView, AuthTroubleshootingCallback, GdprClickListener {

    companion object {
        private const val GDPR_DIALOG = "GDPR_DIALOG"
    }

    /**
     * Created once per fragment instance, so it outlives view recreation; only its view attachment
     * follows the view lifecycle.
     */
    val presenter: LoginPresenter = LoginPresenterImpl()

    /**
     * Assigned only in onAttach when the activity implements SignInBeginner; otherwise startSignIn
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var signInBeginner: SignInBeginner
    /**
     * Holds the most recently built reset-password dialog; setResetPasswordEmailValid reaches the
     * dialog's field and button through it.
     */
    var alertDialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if(activity is SignInBeginner) {
            signInBeginner = activity as SignInBeginner
        }
    }

    override fun bind(view: View): FragmentLogInBinding {
        return FragmentLogInBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBar()
        // The presenter is attached before the watchers are registered and before any email is
        // prefilled, so it already has a view when the first text change arrives.
        presenter.onAttachView(this)

        setTextWatchers()
        // Runs after setTextWatchers, so the prefilled email goes through the email watcher like
        // typed text.
        checkCriticalAuthorization()

        with(requireBinding()) {
            btnLogIn.setOnClickListener {
                presenter.onLoginClick(
                    requireContext(),
                    tietEmail.getString(),
                    tietPassword.getString()
                )
            }

            tvForgotPassword.setOnClickListener {
                presenter.onResetPasswordClick()
            }

            tvCantSignIn.setTroubleshootingCallback(this@LogInFragment, R.string.cant_sign_in)

            tvDontHaveAccount.setSpannableStringClickEvent(R.string.register_on_website) {
                openSite()
            }
        }
    }

    private fun setActionBar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(requireBinding().toolbarLogIn)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun checkCriticalAuthorization() {
        // Inside CriticalAuthorizationActivity the email is prefilled and read-only.
        if (activity is CriticalAuthorizationActivity) {
            // The email comes from stored settings and the field is disabled, so the user can only
            // enter the password.
            with(requireBinding()) {
                tietEmail.setText(lanviLinSettings.getEmail())
                tietEmail.isEnabled = false
            }
        }
    }

    private fun setTextWatchers() {
        with(requireBinding()) {
            // Assigning the array replaces every filter already on the field, including any set in
            // the layout, leaving only PasswordInputFilter.
            tietPassword.filters = arrayOf<InputFilter>(PasswordInputFilter())

            tietEmail.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onEmailTextChanged(it)
            })
            tietPassword.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onPasswordTextChanged(it)
            })
        }
    }

    override fun setEmailValid(isValid: Boolean) {
        // Clears the error when the email is valid and shows the message otherwise; the nullable
        // binding makes a late call harmless.
        binding?.tilEmail?.error = if(isValid) null else getString(R.string.email_not_valid)
    }

    override fun setPasswordLengthOk(isPasswordLengthOk: Boolean) {
        binding?.tilPassword?.error =
            if(isPasswordLengthOk) null else getString(R.string.password_length)
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding?.btnLogIn?.isEnabled = isEnabled
    }

    override fun startSignIn(email: String, password: String) {
        // The credentials are passed to the host activity rather than signed in here.
        signInBeginner.beginSignIn(email, password)
    }

    override fun showResetPasswordDialog() {
        val viewResetPassword =
            LayoutInflater.from(context).inflate(R.layout.tm_authorization_reset_password, null)
        val tilEmail: EditText? = viewResetPassword?.findViewById(R.id.tietRestorePasswordEmail)
        val restorePasswordCallback = RestorePasswordTask(requireContext(), alertDialog)
        alertDialog =
            AlertDialog.Builder(requireContext(), R.style.SelriVelAlertDialog)
                .setTitle(requireContext().getString(R.string.reset_password).translate())
                .setView(viewResetPassword)
                .setPositiveButton(requireContext().getString(R.string.reset).translate()) { _, _ ->
                    tilEmail?.getString()?.let { message ->
                        if (activity.isValid()) {
                            // Runs only while the activity passes isValid; the trimmed email is
                            // both sent to the loader and logged as the event parameter.
                            BaseThreadLoader(activity, restorePasswordCallback).execute(message.trim())
                            AppboyHelper.logParamEventsWithFirebase(
                                activity,
                                "Restore password",
                                "Restore email" to message.trim()
                            )
                        }
                    }
                }
                .setCancelable(true)
                .create()
        // The watcher is added before the field is filled, so the copied login email also goes
        // through the presenter's reset-email check.
        tilEmail?.addTextChangedListener(AfterTextChangedWatcher {
            presenter.onResetPasswordEmailTextChanged(it)
        })
        tilEmail?.setText(requireBinding().tietEmail.getString())
        // Places the cursor at the end of the copied text, because the offset is the length of the
        // same string that was set.
        tilEmail?.setSelection(requireBinding().tietEmail.getString().length)
        alertDialog?.show()
        // Called after show(), so the size is applied to the window of the dialog that is now
        // shown.
        alertDialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun showResetPasswordThruSiteDialog() {
        AlertDialog.Builder(requireContext(), R.style.SelriVelAlertDialog)
            .setTitle(getString(R.string.reset_password))
            .setMessage(R.string.to_reset_password_redirect_to_site)
            .setNegativeButton(getString(R.string.common_cancel), null)
            .setPositiveButton(R.string.reset) { _, _ ->
                openSite()
            }
            .show()
    }

    /**
     * Each step goes through alertDialog with safe calls, so nothing happens when no reset dialog
     * has been built.
     */
    override fun setResetPasswordEmailValid(isValid: Boolean) {
        alertDialog?.findViewById<TextInputLayout?>(R.id.tilRestorePasswordEmail)?.error =
            if (isValid) null else requireContext().getString(R.string.email_not_valid)
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = isValid
        // The button colour follows its enabled state: the accent colour when the email is valid,
        // the disabled-text colour when it is not.
        alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            if (isValid)
                ContextCompat.getColor(requireContext(), R.color.violetAccent)
            else
                ContextCompat.getColor(requireContext(), R.color.colorTextDisabled)
        )
    }

    /**
     * Reads both fields at the moment of the call, so it relies on the binding still existing.
     */
    fun loginFirebaseUser() {
        presenter.loginFirebase(
            requireBinding().tietEmail.getString(),
            requireBinding().tietPassword.getString()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onAttachView in onViewCreated, so the presenter stops calling into a
        // destroyed view.
        presenter.onDetachView()
    }

    override fun onReportProblemClick() {
        binding?.tietEmail?.text.toString().let {
            // A report is built only when the field is non-empty and its trimmed text matches
            // emailPattern; the untrimmed text is what gets passed on.
            if (it.isNotEmpty() && emailPattern.matcher(it.trim()).matches()) {
                FeedbackMaker(activity).makeLoginEmail(
                    activity,
                    requireActivity().getString(com.talratec.R.string.app_name),
                    it,
                    R.string.fragment_log_in_title,
                    BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION
                )
            } else {
                // An empty or badly formed email shows an error toast instead.
                MessageToast.showToastError(requireContext(), getString(R.string.email_not_valid))
            }
        }
    }

    override fun onGdprAccept(loginTypeName: String) {
        // Saves the acceptance flag first, then repeats the login click with the current field
        // values, so the user does not tap the button again.
        lanviLinSettings.setPref("GDPR_ACCEPT", true)
        binding?.run {
            presenter.onLoginClick(
                requireContext(),
                tietEmail.getString(),
                tietPassword.getString()
            )
        }
    }

    override fun showGdprDialog(loginType: LogiInType) {
        val dialog = GdprDilaog.newInstance(loginType.name)
        dialog.gdprClickListener = this
        // If fragmentManager is null, the dialog is never shown.
        fragmentManager?.also { dialog.show(it, GDPR_DIALOG) }
    }

    /**
     * Opens the register_thru_website link in a custom tab; both the "don't have an account" link
     * and the reset-through-site dialog use it, and it does nothing when the fragment has no
     * activity.
     */
    private fun openSite() {
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                it,
                getString(R.string.register_thru_website),
                ContextCompat.getColor(it, R.color.colorSelriVelBlack)
            )
        }
    }
}
