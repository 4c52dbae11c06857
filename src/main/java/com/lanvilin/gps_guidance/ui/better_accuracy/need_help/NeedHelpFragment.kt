/*
 * Help screen that reaches support by email, Messenger or WhatsApp, or by a callback request built
 * from the phone and name fields. The presenter is created in onAttach, then attached and asked
 * for the user's phone number in onViewCreated. It reports back through the NeedHelpMvpView
 * methods here. Those methods fill the phone field, show toasts or dialogs, or start the WhatsApp
 * path. WhatsApp may first need the contacts permission, or a support contact added through the
 * contacts app, before the presenter is told to write. Navigation goes through the host activity,
 * which must implement NeedHelpRouter.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpDialogPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpMvpPresenter
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.gps_guidance.utils.hideKeyboard
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentNeedHelpBinding

class NeedHelpFragment : BaseBindingFragment<FragmentNeedHelpBinding>(R.layout.fragment_need_help),
    NeedHelpMvpView, TextView.OnEditorActionListener {

    /**
     * Tags the contact-insert activity so onActivityResult can tell its result apart.
     */
    private val requestAddContactCode = 1092

    lateinit var presenter: NeedHelpMvpPresenter
    lateinit var router: NeedHelpRouter

    /**
     * Attaching to a host that is not a NeedHelpRouter throws, so this fragment works only inside
     * such an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = NeedHelpDialogPresenter(context)
        router = if (context is NeedHelpRouter) {
            context
        } else {
            throw IllegalStateException(
                context::class.java.simpleName + " should implement " +
                        NeedHelpRouter::class.java.simpleName
            )
        }
    }

    override fun bind(view: View) = FragmentNeedHelpBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Done first so the presenter has a view to report to before it fetches the phone number.
        attachAndSetupPresenter()
        requireActivity().setTitle(R.string.need_help)

        with(requireBinding()) {
            // Only the last-name field gets this listener, so the keyboard action there closes
            // input.
            etDialogNeedHelpLastName.setOnEditorActionListener(this@NeedHelpFragment)

            // Each contact button records an event through AppboyHelper before the presenter acts.
            includeDialogNeedHelpWriteIn.fabDialogNeedHelpEmail.setOnClickListener {
                AppboyHelper.SETTINGS.helpEmail(requireContext())
                presenter.sendEmail()
            }

            includeDialogNeedHelpWriteIn.fabDialogNeedHelpFbMessenger.setOnClickListener {
                AppboyHelper.SETTINGS.helpMessenger(requireContext())
                presenter.writeInFbMessenger()
            }

            includeDialogNeedHelpWriteIn.fabDialogNeedHelpWhatsApp.setOnClickListener {
                AppboyHelper.SETTINGS.helpWhatsApp(requireContext())
                presenter.onWhatsAppClick()
            }

            // Passes the three fields exactly as typed; no checks happen in this fragment.
            btnDialogNeedHelpCallMeBack.setOnClickListener {
                presenter.callBack(
                    etDialogNeedHelpPhoneNumber.text.toString(),
                    etDialogNeedHelpFirstName.text.toString(),
                    etDialogNeedHelpLastName.text.toString()
                )
            }
        }
    }

    /**
     * Every action id returns true, so the event is always consumed; only Done and Next also hide
     * the keyboard and clear focus from the last-name field.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE,
            EditorInfo.IME_ACTION_NEXT -> {
                hideKeyboard()
                clearFocusOnInputLayout(
                    requireBinding().tilDialogNeedHelpLastName,
                    requireBinding().etDialogNeedHelpLastName
                )
                return true
            }
            else -> return true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 1001 matches requestPermissionsToAccessContacts; only the first result is checked
        // because a single permission is requested, and a denial does nothing.
        if (requestCode == 1001
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            checkForContactsPermissionAndOpenWhatsApp()
        }
    }

    /**
     * post defers the write to the view's message queue; the binding is read again inside because
     * the view may be gone by then, and the null-safe calls then skip it.
     */
    override fun updatePhoneNumber(phoneNumber: String?) {
        binding?.etDialogNeedHelpPhoneNumber?.post {
            binding?.etDialogNeedHelpPhoneNumber?.setText(phoneNumber)
        }
    }

    /**
     * Requests the permission when missing, and the grant comes back through
     * onRequestPermissionsResult, which calls this again; with the permission held the presenter
     * writes in WhatsApp.
     */
    override fun checkForContactsPermissionAndOpenWhatsApp() {
        if (!hasPermissionsToAccessContacts(requireContext())) {
            requestPermissionsToAccessContacts()
        } else {
            presenter.writeInWhatsApp()
        }
    }

    override fun showCantSendEmailError() {
        MessageToast.showToastWarning(
            requireContext(),
            getString(R.string.dialog_need_help_cant_send_email_error),
            Toast.LENGTH_LONG
        )
    }


    /**
     * The whatsAppId fills the format slot in the message, and confirming saves it as the support
     * contact's phone number.
     */
    override fun showNeedAddContactError(whatsAppId: String) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder
            .setMessage(
                String.format(
                    getString(R.string.dialog_need_help_add_contact_error),
                    whatsAppId
                )
            )
            .setNegativeButton(R.string.common_cancel) { _, _ -> }
            .setPositiveButton(R.string.common_add_contact) { _, _ ->
                addSelriVelContact(
                    getString(R.string.common_selrivel_support_name),
                    whatsAppId
                )
            }
            .show()
    }

    private fun addSelriVelContact(name: String, number: String) {
        // ACTION_INSERT with the raw-contact type opens the contacts editor prefilled with this
        // name and number.
        val contactIntent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, number)
        }
        startActivityForResult(contactIntent, requestAddContactCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed insert from this fragment's request goes on to WhatsApp and then
        // finishes the host activity through the router.
        if (requestCode == requestAddContactCode && resultCode == Activity.RESULT_OK) {
            presenter.writeInWhatsApp()
            router.finishActivity()
        }
    }

    override fun showCantSendFacebookMessageError() {
        // Uses the nullable context, unlike the email error above, which requires one.
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_cant_send_fb_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showCantSendWhatsAppMessageError() {
        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_cant_send_whats_app_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showInvalidPhoneMessageError() {
        // Marks the phone input as invalid as well as showing a toast.
        requireBinding().tilDialogNeedHelpPhoneNumber.error = getString(R.string.common_invalid)

        MessageToast.showToastWarning(
            context,
            getString(R.string.dialog_need_help_invalid_phone_number_message_error),
            Toast.LENGTH_LONG
        )
    }

    override fun showCallbackRequestRegisteredMessage() {
        // Clears the phone error set by showInvalidPhoneMessageError; the dialog is created
        // without newInstance, so it gets no message argument.
        requireBinding().tilDialogNeedHelpPhoneNumber.error = ""
        EventMessageDialog().show(parentFragmentManager, null)
    }

    override fun close() {
        router.goBack()
    }

    private fun attachAndSetupPresenter() {
        // Attach must come before the fetch so a result can reach updatePhoneNumber.
        presenter.onAttachView(this)
        presenter.fetchUserPhoneNumber()
    }

    /**
     * Returns false when no context is given.
     */
    private fun hasPermissionsToAccessContacts(context: Context?): Boolean =
        context != null &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED


    private fun requestPermissionsToAccessContacts() {
        // Skipped while detached from an activity; the fragment's own requestPermissions routes
        // the result to this fragment's onRequestPermissionsResult.
        activity?.let {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                1001
            )
        }
    }
}
