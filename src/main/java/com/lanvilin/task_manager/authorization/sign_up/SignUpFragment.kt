/*
 * Sign-up screen: it forwards every edit of the email, password and name fields to a presenter,
 * and implements the SignUpView methods that turn boolean flags into field errors, enable the
 * button, show a progress dialog or toast a message. In onViewCreated it sets the toolbar,
 * attaches itself to the presenter, builds the dialog and installs the watchers and click
 * handlers. In onDestroyView it dismisses the dialog and then detaches the presenter. A tap on the
 * button logs an analytics event, checks the network and passes the field values to the presenter.
 * The presenter's success callback hands email and password to the host activity.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvilin.task_manager.authorization.AfterTextChangedWatcher
import com.lanvilin.task_manager.authorization.AuthTroubleshootingCallback
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordInputFilter
import com.lanvilin.task_manager.authorization.PolicyCallback
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.lanvilin.task_manager.authorization.emailPattern
import com.lanvilin.task_manager.authorization.getString
import com.lanvilin.task_manager.authorization.setPolicyTextAndCallbacks
import com.lanvilin.task_manager.authorization.setTroubleshootingCallback
import com.lanvilin.task_manager.authorization.sign_in.BaseSignInFragment
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.FeedbackMaker
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentSignUpBinding
import com.alvorix.lanvilin.utils.ActivityUtils
import android.text.InputFilter

class SignUpFragment : BaseBindingFragment<FragmentSignUpBinding>(R.layout.fragment_sign_up),
    SignUpView,
    PolicyCallback,
    AuthTroubleshootingCallback {

    /**
     * The host activity must implement this listener, because onAttach assigns it only in that
     * case and the success callback in startRegistration reads it.
     */
    private lateinit var registrationCompleteListener: BaseSignInFragment.OnRegistrationCompleteListener
    /**
     * Built in onViewCreated and dismissed in onDestroyView, so showProgressDialog is only usable
     * between those two calls.
     */
    private lateinit var progressDialog: ProgressDialog
    val presenter: SignUpPresenter = SignUpPresenterImpl()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity is BaseSignInFragment.OnRegistrationCompleteListener) {
            registrationCompleteListener = activity as BaseSignInFragment.OnRegistrationCompleteListener
        }
    }

    override fun bind(view: View): FragmentSignUpBinding {
        return FragmentSignUpBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar()

        // Attached before the watchers and click listener below are installed, so anything they
        // forward reaches a presenter that already holds this view.
        presenter.onAttachView(this)
        progressDialog = ProgressDialog(context)
        setTextWatchers()
        requireBinding().tvPolicyTerms?.setPolicyTextAndCallbacks(this)
        requireBinding().tvCantSignUp?.setTroubleshootingCallback(this, R.string.cant_sign_up)
        requireBinding().btnSignUp.setOnClickListener { startRegistration() }
    }

    private fun setActionBar() {
        activity?.let {
            if (it is AppCompatActivity) {
                it.setSupportActionBar(requireBinding().toolbarSignUp)
                it.supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowHomeEnabled(true)
                }
            }
        }
    }

    private fun setTextWatchers() {
        with(requireBinding()) {
            // Assigning a new array replaces any filters from the layout, leaving
            // PasswordInputFilter as the only one.
            tietPassword.filters = arrayOf<InputFilter>(PasswordInputFilter())
            tietEmail.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onEmailTextChanged(it)
            })
            tietPassword.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onPasswordTextChanged(it)
            })
            tietName.addTextChangedListener(AfterTextChangedWatcher {
                presenter.onNameTextChanged(it)
            })
        }
    }

    override fun setEmailValid(isValid: Boolean) {
        // A null error clears the message. The binding is read nullably, so a call after the view
        // is gone changes nothing.
        binding?.tilEmail?.error = if (isValid) null else getString(R.string.email_not_valid)
    }

    override fun setNameBlank(isBlank: Boolean) {
        // The flag has the opposite sense to the email and password setters: true means blank, so
        // true shows the message.
        binding?.tilName?.error = if (isBlank) getString(R.string.fragment_sign_up_name_blank) else null
    }

    override fun setPasswordLengthOk(isLengthOk: Boolean) {
        binding?.tilPassword?.error = if (isLengthOk) null else getString(R.string.password_length)
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        binding?.btnSignUp?.isEnabled = isEnabled
    }

    override fun startRegistration() {
        // Logged before the network check, so the event is recorded on every tap, even when
        // offline.
        AppboyHelper.logParamEventsWithFirebase(
            requireContext(),
            "Sign up",
            Pair(getContext()?.getString(R.string.platform), getContext()?.getString(R.string.android)),
            Pair("Method", "email"),
            Pair("Email", getString(requireBinding().tietEmail)),
            Pair("Status", "Begin sign up")
        )
        checkNetworkAndPerform(requireContext()) {
            // Only the email is trimmed; the password and name are passed exactly as typed, and
            // the application context is passed rather than the fragment's.
            presenter.onSignUpClick(
                requireContext().applicationContext,
                getString(requireBinding().tietEmail).trim(),
                getString(requireBinding().tietPassword),
                getString(requireBinding().tietName)
            ) { email: String, password: String ->
                registrationCompleteListener.onRegistrationComplete(email, password)
            }
        }
    }

    override fun showProgressDialog(show: Boolean) {
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun showErrorMessage(message: String?) {
        // A null message is dropped without any toast.
        if (message != null) MessageToast.showToastInfo(activity, message, Toast.LENGTH_LONG)
    }

    /**
     * The policy and terms openers differ only in the link string; both pass the same toolbar
     * colour.
     */
    override fun openPolicyLink() =
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.privacy_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )

    override fun openTermsLink() =
        ActivityUtils.openLinkInCustomTab(
            activity,
            getString(R.string.terms_link),
            ContextCompat.getColor(requireContext(), R.color.black_t)
        )

    override fun onDestroyView() {
        // The dialog is dismissed before the view is torn down, and the presenter is detached
        // last, after super.
        progressDialog.dismiss()
        super.onDestroyView()
        presenter.onDetachView()
    }

    override fun onPrivacyClick() {
        presenter.onPrivacyPolicyClick()
    }

    override fun onTermsClick() {
        presenter.onTermsPolicyClick()
    }

    override fun onReportProblemClick() {
        val email: String = requireBinding().tietEmail.text.toString()
        if (email.isNotEmpty() && emailPattern.matcher(email.trim { it <= ' ' }).matches()) {
            FeedbackMaker(activity)
                .makeLoginEmail(
                    activity,
                    requireActivity().getString(com.talratec.R.string.app_name),
                    email,
                    R.string.fragment_sign_up_title,
                    BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION
                )
        } else {
            MessageToast.showToastError(requireContext(), getString(R.string.email_not_valid))
        }
    }
}
