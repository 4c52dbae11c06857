/*
 * Handles the help dialog's actions by building contact intents, checking that some app can handle
 * them, and reporting failures back through the view. Email, Messenger and WhatsApp each launch an
 * external activity. WhatsApp first asks the view to check contacts permission, then verifies the
 * support number is among the contacts before sending. A callback request validates the phone
 * number and records the name and phone as user properties before requesting a call. Results of
 * background queries are observed on the main thread, so the view calls happen there.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.contacts.ContactsHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.ActionIntentUtils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.PhoneNumberUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class NeedHelpDialogPresenter(val context: Context) : BasePresenter<NeedHelpMvpView>(), NeedHelpMvpPresenter {

    /**
     * Holds only the latest contacts lookup, so a repeated WhatsApp request cancels the earlier
     * one; it is kept apart from the shared disposables set.
     */
    private var contactsHelperDisposable: Disposable? = null
    /**
     * Created on first use, so no contacts helper is built unless the WhatsApp path runs.
     */
    private val contactsHelper: ContactsHelper by lazy {
        ContactsHelper(context.contentResolver)
    }

    override fun fetchUserPhoneNumber() {
        disposables.add(UserDBHelper.getCurrentUserSingle(context.contentResolver)
                .map { it.phoneNumber ?: "" }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // A missing number is mapped to an empty string, so a blank or null
                            // number leaves the view's field untouched.
                            if (it.isNotBlank()) {
                                mvpView?.updatePhoneNumber(it)
                            }
                        },
                        {
                            CrashlyticsUtils.logThrowable(it)
                        }
                ))
    }

    override fun sendEmail() {
        // Unlike the other channels, email wraps its intent in a chooser and does not close the
        // dialog after launching.
        val intent = Intent.createChooser(ActionIntentUtils.makeEmailHelpIntent(context), "Email:")
        if (ActionIntentUtils.canHandleIntent(context, intent)) {
            ContextCompat.startActivity(context, intent, null)
        } else {
            mvpView?.showCantSendEmailError()
        }
    }

    override fun writeInFbMessenger() {
        sendIntent(ActionIntentUtils.makeFacebookHelpIntent(context)) {
            mvpView?.showCantSendFacebookMessageError()
        }
    }

    override fun onWhatsAppClick() {
        mvpView?.checkForContactsPermissionAndOpenWhatsApp()
    }

    override fun writeInWhatsApp() {
        val whatsAppId: String = context.getString(R.string.dialog_need_help_lanvilin_whats_app_id)
        contactsHelperDisposable?.dispose()
        contactsHelperDisposable = contactsHelper.isHasPhoneSingle(whatsAppId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (!it) {
                                mvpView?.showNeedAddContactError(whatsAppId)
                            } else {
                                sendIntent(ActionIntentUtils.makeWhatsAppHelpIntent(context)) {
                                    mvpView?.showCantSendWhatsAppMessageError()
                                }
                            }
                            // Disposes itself after handling a result; on error the failure is
                            // only logged, and the subscription is left for the next call to
                            // dispose.
                            contactsHelperDisposable?.dispose()
                        },
                        {
                            CrashlyticsUtils.logThrowable(it)
                        }
                )
    }

    private fun sendIntent(intent: Intent, onError: () -> Unit) {
        if (ActionIntentUtils.canHandleIntent(context, intent)) {
            context.startActivity(intent)
            // The dialog closes only after a successful launch; otherwise the caller-supplied
            // error callback runs instead.
            mvpView?.close()
        } else {
            onError()
        }
    }

    override fun callBack(phone: String, firstName: String, lastName: String) {
        // With an invalid number, nothing is sent to Appboy and the view stays open showing an
        // error.
        if (PhoneNumberUtils.isValidInternationalPhoneNumber(phone)) {
            AppboyHelper.setUserProperty(context, "\$phone", phone)
            AppboyHelper.setUserProperty(context, "\$first_name", firstName)
            AppboyHelper.setUserProperty(context, "\$last_name", lastName)
            AppboyHelper.USER_SUPPORT.callMeBack(context, "$firstName $lastName", phone)
            mvpView?.showCallbackRequestRegisteredMessage()
            mvpView?.close()
        } else {
            mvpView?.showInvalidPhoneMessageError()
        }
    }
}
