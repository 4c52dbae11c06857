/*
 * Drives a sign-up form: typed e-mail, name and password text goes into three subjects, each
 * debounced 300 ms and mapped to a boolean check whose result updates the view, and the three
 * checks together enable the submit button. Subscriptions are made in onAttachView, and
 * PublishSubject keeps no earlier values, so text sent before attachment is lost. On submit,
 * signUp registers with the server and authorizes through applyIoSchedulers; success then creates
 * a Firebase account and calls back, while failure is turned into an error message, logging and
 * possibly a registration restart.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.content.Context
import android.text.Editable
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordForbidenChars
import com.lanvilin.task_manager.authorization.isEmail
import com.lanvilin.task_manager.authorization.isPasswordSignUpLengthOk
import com.lanvilin.task_manager.authorization.logMixpanelEvent
import com.lanvilin.task_manager.utils.applyIoSchedulers
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.auth.RegistrationClientHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.raldetia.rest.api.client.http.HttpException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import mobi.lanvilin.sync.oauth.registration.ClientType
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo

class SignUpPresenterImpl : BasePresenter<SignUpView>(), SignUpPresenter {

    private val auth = FirebaseAuth.getInstance()

    private val emailTextSubject = PublishSubject.create<String>()
    private val nameTextSubject = PublishSubject.create<String>()
    private val passwordTextSubject = PublishSubject.create<String>()

    override fun onAttachView(view: SignUpView) {
        super.onAttachView(view)

        subscribeTextChanges()
    }

    private fun subscribeTextChanges() {
        // Debounce emits only once 300 ms pass with no new text, so fast typing yields just the
        // final value.
        val emailObservable = emailTextSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .map(emailTextMapper())
                .observeOn(AndroidSchedulers.mainThread())

        val nameEmptyObservable = nameTextSubject
            .debounce(300L, TimeUnit.MILLISECONDS)
            .map(nameTextMapper())
            .observeOn(AndroidSchedulers.mainThread())

        val passwordLengthObservable = passwordTextSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .map(passwordTextMapper())
                .observeOn(AndroidSchedulers.mainThread())

        // Each observable is subscribed both here and in combineLatest, so its debounce and map
        // chain runs once per subscriber.
        disposables.add(emailObservable.subscribe { this.mvpView?.setEmailValid(it) })

        disposables.add(nameEmptyObservable.subscribe { this.mvpView?.setNameBlank(it) })

        disposables.add(passwordLengthObservable.subscribe { this.mvpView?.setPasswordLengthOk(it) })

        // combineLatest emits only after all three fields have emitted at least once, so the
        // button keeps its state until then; for example valid e-mail true, blank name false and
        // password ok true gives true.
        disposables.add(
                Observable.combineLatest(emailObservable, nameEmptyObservable, passwordLengthObservable, Function3 {
            email, name, password -> email && !name && password })
            .subscribe {
                this.mvpView?.setButtonEnabled(it)
            })
    }

    // Map the typed text to its check: a valid e-mail, a blank name, a password of sign-up length
    private fun emailTextMapper() = Function<String, Boolean> { it.isEmail() }

    /**
     * True here means the name is blank, which is why combineLatest negates it.
     */
    private fun nameTextMapper() = Function<String, Boolean> { it.isBlank() }

    private fun passwordTextMapper() = Function<String, Boolean> { it.isPasswordSignUpLengthOk() }

    override fun onSignUpClick(context: Context, email: String, password: String, userName: String,
                               onRegistrationComplete: (login: String, password: String) -> Unit) {
        // Every outcome of the sign-up below hides the dialog again.
        mvpView?.showProgressDialog(true)

        disposables.add(Completable.fromRunnable { signUp(context, email, password, userName) }
                .applyIoSchedulers()
                .subscribe({
                    mvpView?.showProgressDialog(false)
                    // The Firebase account is created only after server sign-up succeeds, and its
                    // result arrives later; onRegistrationComplete runs at once without waiting
                    // for it.
                    auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener { task -> onTaskCompleted(task) }

                    onRegistrationComplete(email, password)
                }, {
                    mvpView?.showProgressDialog(false)

                    // HTTP 400 and 500 show the server's message here, and the condition at the
                    // bottom skips them so they are not shown twice; other HTTP codes fall through
                    // and show their message there.
                    if (it is HttpException) {
                        if (it.errorCode == HttpURLConnection.HTTP_BAD_REQUEST || it.errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                            mvpView?.showErrorMessage(it.message)
                        }
                    } else if (it is ConnectException) {
                        mvpView?.showErrorMessage(context.getString(R.string.server_connection_err))
                    }
                    it.printStackTrace()
                    // Throwables that are not Exceptions are not sent to logMixpanelEvent.
                    if (it is Exception) {
                        context.logMixpanelEvent(it, "Sign up", "email", email)
                    }
                    // Stores the UTC time and the message in a static field of
                    // BaseAuthorizationActivity.
                    BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION = lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().time) + " - " + it.message
                    // Timeouts and unknown hosts reset the OAuth instance; if checkNextSyncURL
                    // returns false the view restarts registration, otherwise it shows the
                    // connection error.
                    if (it is SocketTimeoutException || it is UnknownHostException) {
                        OAuthHelper.resetInstance()
                        if (!ServerURLHelper.checkNextSyncURL()) {
                            mvpView?.startRegistration()
                        } else {
                            mvpView?.showErrorMessage(context.getString(R.string.server_connection_err))
                        }
                    } else if (!(it is HttpException && (it.errorCode == HttpURLConnection.HTTP_BAD_REQUEST || it.errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR)) && it !is ConnectException) {
                        mvpView?.showErrorMessage(it.message)
                    }
                }))
    }

    override fun onPrivacyPolicyClick() {
        mvpView?.openPolicyLink()
    }

    override fun onTermsPolicyClick() {
        mvpView?.openTermsLink()
    }

    /**
     * Failure of the Firebase task is ignored, and only success sets the language code.
     */
    private fun onTaskCompleted(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            auth.setLanguageCode(lanviLinSettings.getAppLocalization())
        }
    }

    private fun signUp(context: Context, email: String, password: String, userName: String) {
        val login = email.substringBefore('@').lowercase()
        lanviLinSettings.setLogin(login)
        val registrationClient = RegistrationClientHelper.createClient(context)
        val registrationInfo = UserRegistrationInfo(email, password, lanviLinSettings.getAppLocalization())
        // The one user name fills both the first and the last name.
        registrationInfo.firstName = userName
        registrationInfo.lastName = userName
        registrationInfo.organizationName = login
        registrationInfo.uid = AppboyHelper.getMixpanel(context).distinctId
        // These calls run in order on the worker thread, so a throw stops the rest and reaches the
        // error branch of onSignUpClick.
        registrationClient.registration(ClientType.LANVILIN, registrationInfo)
        // Registration receives the raw password, but authorize receives it after
        // validatePassword.
        OAuthHelper.getInstance(context).authorize(email, validatePassword(password))
        DocumentSyncClientHelper.getClient(context).resetSyncState()
    }

    // Replaces forbidden password characters with their hex codes
    private fun validatePassword(password: String): String {
        var res = password
        // Every occurrence of each symbol is replaced, in the order of the enum's values.
        for (forbiddenChar in PasswordForbidenChars.values()) {
            res = res.replace(forbiddenChar.symbol, forbiddenChar.assciHex)
        }
        return res
    }

    override fun onEmailTextChanged(email: Editable?) {
        // A null Editable is ignored, so no value reaches the subject.
        email?.let {
            emailTextSubject.onNext(it.toString())
        }
    }

    override fun onNameTextChanged(name: Editable?) {
        name?.let {
            nameTextSubject.onNext(it.toString())
        }
    }

    override fun onPasswordTextChanged(password: Editable?) {
        password?.let {
            passwordTextSubject.onNext(it.toString())
        }
    }
}
