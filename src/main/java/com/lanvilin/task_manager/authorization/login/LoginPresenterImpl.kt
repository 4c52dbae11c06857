/*
 * Drives the login screen. Text from the email, reset-password email and password fields is pushed
 * into subjects, validated after a pause in typing, and reported back to the attached view; the
 * sign-in button is enabled only when the latest email and password checks both passed. A login
 * click first requires the stored consent flag, then hands a normalized sign-in to the view.
 * Firebase sign-in falls back to creating the account, signing in and sending a verification email
 * when the user does not exist.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.text.Editable
import android.util.Patterns

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.lanvilin.task_manager.authorization.sign_in.LogiInType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.alvorix.lanvilin.lanviLinSettings

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class LoginPresenterImpl : BasePresenter<LogInView>(), LoginPresenter {
    /**
     * Validation streams are built only here, so text pushed into the subjects before a view is
     * attached is lost.
     */
    override fun onAttachView(view: LogInView) {
        super.onAttachView(view)
        subscribeTextChanges()
    }

    /**
     * PublishSubjects keep no value, so nothing is validated until the field changes after
     * subscription.
     */
    private val emailTextSubject = PublishSubject.create<String>()
    private val resetPasswordEmailTextSubject = PublishSubject.create<String>()
    private val passwordTextSubject = PublishSubject.create<String>()

    // Map the typed text to whether it is acceptable input
    private val emailTextMapper: (String) -> Boolean = { Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches() }
    private val resetPasswordEmailTextMapper: (String) -> Boolean = { Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches() }
    /**
     * Blank input fails, so "   " maps to false while " a " maps to true.
     */
    private val passwordTextMapper: (String) -> Boolean = { it.isNotBlank() }

    private fun subscribeTextChanges() {
        // Only the last text after 300 ms without a change is checked, so typing "a", "ab" and
        // "abc" quickly validates just "abc". observeOn moves the results to the main thread
        // before they reach the view.
        val emailObservable: Observable<Boolean> = emailTextSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(emailTextMapper)
                .observeOn(AndroidSchedulers.mainThread())
        val resetPasswordEmailObservable: Observable<Boolean> = resetPasswordEmailTextSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(resetPasswordEmailTextMapper)
                .observeOn(AndroidSchedulers.mainThread())
        val passwordLengthObservable: Observable<Boolean> = passwordTextSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(passwordTextMapper)
                .observeOn(AndroidSchedulers.mainThread())
        disposables.add(resetPasswordEmailObservable.subscribe({ mvpView?.setResetPasswordEmailValid(it) }))
        disposables.add(emailObservable.subscribe({ mvpView?.setEmailValid(it) }))
        disposables.add(passwordLengthObservable.subscribe({ mvpView?.setPasswordLengthOk(it) }))
        // combineLatest emits nothing until both fields have produced a result. A valid email with
        // an empty password gives true && false, which disables the button.
        disposables.add(Observable.combineLatest(emailObservable, passwordLengthObservable, BiFunction<Boolean, Boolean, Boolean> { validEmail, validPassword -> validEmail && validPassword })
                .subscribe({ mvpView?.setButtonEnabled(it) }))
    }


    /**
     * A null Editable is ignored and sends nothing downstream.
     */
    override fun onEmailTextChanged(email: Editable?) {
        email?.let { emailTextSubject.onNext(it.toString()) }
    }

    override fun onResetPasswordEmailTextChanged(email: Editable?) {
        email?.let { resetPasswordEmailTextSubject.onNext(it.toString()) }
    }

    override fun onPasswordTextChanged(password: Editable?) {
        password?.let { passwordTextSubject.onNext(it.toString()) }
    }

    override fun onLoginClick(context: Context, email: String, password: String) {
        // Without the data consent the consent dialog opens; accepting it stores the consent and
        // comes back here.
        if (!lanviLinSettings.getPref("GDPR_ACCEPT", false)) {
            mvpView?.showGdprDialog(LogiInType.SIGN_IN)
            return
        }
        // The sign-in request is passed as a block to checkNetworkAndPerform.
        checkNetworkAndPerform(context) {
            mvpView?.startSignIn(email.trim().lowercase(), password.trim())
        }
    }

    /**
     * The elvis operator yields Unit when no view is attached.
     */
    override fun onResetPasswordClick() = mvpView?.showResetPasswordDialog() ?: Unit

    /**
     * Only FirebaseAuthInvalidUserException leads to account creation. Success and other failures
     * get no handling here.
     */
    override fun loginFirebase(email: String, password: String) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(email, password)
                .addOnFailureListener { it: Exception ->
                    if (it is FirebaseAuthInvalidUserException) {
                        createFirebaseUserAndLogin(email, password)
                    }
                }
    }

    private fun createFirebaseUserAndLogin(email: String, password: String) {
        val auth = FirebaseAuth.getInstance()
        // The language code is set before creation so the verification email follows the app
        // localization.
        auth.setLanguageCode(lanviLinSettings.getAppLocalization())
        auth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener {
                    auth.signInWithEmailAndPassword(email, password)
                            .addOnSuccessListener {
                                val user = it.user
                                user?.sendEmailVerification()
                            }
                }
    }
}
