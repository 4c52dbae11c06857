/*
 * Shows a support dialog that lets the user reach support through WhatsApp or email, logging a
 * statistics event for each email attempt, each WhatsApp launch attempt and the time the dialog
 * stays visible. A WhatsApp click first needs READ_CONTACTS to be granted; the support phone
 * string then goes to the view model. The view model answers through its action flow with one of
 * three actions: open WhatsApp, ask to add the support contact, or report no internet. Child
 * dialogs call back through the two implemented Callback interfaces to add the contact or open
 * network settings.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbNeedHelpBinding
import com.lanvilin.asb_connect.presentation.dashboard.dialogs.ConnectionErrorDialog
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.canHandleUri
import com.lanvilin.ui.extensions.hasPackage
import com.lanvilin.ui.extensions.openNetworkSettings
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NeedHelpDialog : BaseBindingDialogFragment<DialogAsbNeedHelpBinding>(
    R.layout.dialog_asb_need_help
),
    SelrivelContactErrorDialog.Callback,
    ConnectionErrorDialog.Callback {

    private val needHelpDialogViewModel: NeedHelpDialogViewModel by viewModel()

    /**
     * Passed to ActivityCompat.startActivityForResult with the host activity, so any result goes
     * to that activity rather than to this fragment.
     */
    private val requestAddContactCode = 1092

    /**
     * Lazy because getString needs the fragment to be attached; the value is read on first use and
     * kept afterwards.
     */
    private val lanvilinWhatsAppPhone: String by lazy { getString(R.string.dialog_need_help_lanvilin_whatsapp_phone) }
    private val lanvilinWhatsAppName: String by lazy { getString(R.string.common_selrivel_support_name) }

    /**
     * Registered in a property initializer, so it is set up while the fragment is constructed,
     * before it is created.
     */
    private val permissionRequestLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val isGranted = permissions.all { it.value }
            // On a grant, the click path runs again and now passes the permission check.
            if (isGranted) onWhatAppClick()
        }

    private val statisticsLogger: StatisticsLogger by inject()
    private val eventDurationTracker: DurationTracker by inject()
    private val errorState: ErrorState by inject()

    override fun bind(view: View): DialogAsbNeedHelpBinding {
        return DialogAsbNeedHelpBinding.bind(view)
    }

    /**
     * Observation starts here so that it follows the view lifecycle of this setup.
     */
    override fun initialUISetup(binding: DialogAsbNeedHelpBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.btnWhatsapp.setOnClickListener { onWhatAppClick() }
        binding.btnEmail.setOnClickListener { openEmailApp() }
        binding.btnClose.setOnClickListener { dismiss() }
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Paired with finishTracking in onStop, so each visible period of the dialog is measured
        // once.
        eventDurationTracker.startTracking()
    }

    override fun onStop() {
        // Logs only when finishTracking yields a success; a failed result is dropped without
        // logging.
        eventDurationTracker.finishTracking().onSuccess { duration ->
            statisticsLogger.log(
                StatisticsData(
                    eventType = EventType.NeedHelpDialogOpen,
                    duration = duration,
                    errorMessage = errorState.state.errorMessage,
                    screenName = errorState.state.screenName
                )
            )
        }
        super.onStop()
    }

    private fun observeViewModel() {
        // Collection runs in the view lifecycle scope, so it stops when the dialog's view is
        // destroyed.
        needHelpDialogViewModel.action
            .onEach(::handleSingleAction)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleSingleAction(action: NeedHelpDialogViewModel.NeedHelpSharedAction) {
        when (action) {
            is NeedHelpDialogViewModel.NeedHelpSharedAction.TryOpenWhatsApp -> tryOpenWhatsApp()
            is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoContact -> showAddContactDialog()
            is NeedHelpDialogViewModel.NeedHelpSharedAction.ShowNoInternet -> showNoInternetDialog()
        }
    }

    /**
     * Shared by the WhatsApp button and the permission callback; without permission it only
     * requests it and the view model is not called.
     */
    private fun onWhatAppClick() {
        if (!hasPermissionsToAccessContacts(requireContext())) {
            requestPermissionsToAccessContacts()
        } else {
            // Same resource as lanvilinWhatsAppPhone, read again on each click.
            val lanvilinPhone = getString(R.string.dialog_need_help_lanvilin_whatsapp_phone)
            needHelpDialogViewModel.onWhatAppClick(lanvilinPhone)
        }
    }

    private fun requestPermissionsToAccessContacts() {
        permissionRequestLauncher.launch(arrayOf(Manifest.permission.READ_CONTACTS))
    }

    private fun hasPermissionsToAccessContacts(context: Context?): Boolean {
        // A null context counts as no permission.
        return context != null &&
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Chooses how to reach support: WhatsApp installed opens the chat; otherwise, if some app
     * handles the store search URI, the WhatsApp store page opens; otherwise email opens.
     */
    private fun tryOpenWhatsApp() {
        val context = requireContext()
        if (!context.hasPackage(WHATS_APP_PACKAGE_ID)) {
            if (context.canHandleUri(WHATS_APP_SEARCH_URI)) {
                openAppInStore()
            } else {
                openEmailApp()
            }
            return
        }
        openWhatsApp()
    }

    private fun openWhatsApp() {
        // Logged before checking whether any app can open the link, so the event is counted even
        // when nothing starts.
        statisticsLogger.log(
            StatisticsData(
                eventType = EventType.NeedHelpDialogWhatsappClick,
                errorMessage = errorState.state.errorMessage,
                screenName = errorState.state.screenName
            )
        )
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(String.format(WHATSAPP_SEND_MESSAGE_URI, lanvilinWhatsAppPhone))
            // Starts only when an activity resolves; otherwise the click has no visible effect.
            if (resolveActivity(requireActivity().packageManager) != null) {
                startActivity(this)
            }
        }
    }

    private fun showAddContactDialog() {
        // Shown on childFragmentManager under a fixed tag, so its callback reaches this dialog.
        SelrivelContactErrorDialog.newInstance(
            R.string.asb_add_lanvilin_contact_dialog_title,
            R.string.asb_add_lanvilin_contact_dialog_message
        ).showIfNotPresent(childFragmentManager, "SelrivelContactErrorDialog")
    }

    /**
     * Called from SelrivelContactErrorDialog; opens the contacts app with a new raw contact
     * prefilled with the support name and phone.
     */
    override fun onAddContactClick() {
        Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, lanvilinWhatsAppName)
            putExtra(ContactsContract.Intents.Insert.PHONE, lanvilinWhatsAppPhone)
            ActivityCompat.startActivityForResult(requireActivity(), this, requestAddContactCode, null)
        }
    }

    /**
     * Also the fallback when neither WhatsApp nor the store search URI can be handled.
     */
    private fun openEmailApp() {
        statisticsLogger.log(
            StatisticsData(
                eventType = EventType.NeedHelpDialogEmailClick,
                errorMessage = errorState.state.errorMessage,
                screenName = errorState.state.screenName
            )
        )
        Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The message/rfc822 type narrows the targets to apps that accept email.
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.dialog_need_help_lanvilin_email)))
            if (resolveActivity(requireActivity().packageManager) != null) {
                // The chooser gets an empty title, so the system shows its default picker.
                startActivity(Intent.createChooser(this, ""))
            }
        }
    }

    @Suppress("SwallowedException")
    private fun openAppInStore() {
        Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_URI).apply {
            if (resolveActivity(requireActivity().packageManager) != null) {
                try {
                    startActivity(this)
                } catch (ex: ActivityNotFoundException) {
                    // Falls back to the store's web page when the store details URI finds no
                    // activity at launch time.
                    startActivity(Intent(Intent.ACTION_VIEW, WHATS_APP_OPEN_ALTERNATIVE_URI))
                }
            }
        }
    }

    private fun showNoInternetDialog() {
        // Enables the settings button, whose click comes back through onSettingsClick.
        ConnectionErrorDialog.newInstance(
            iconRes = R.drawable.im_internet_connection_error,
            titleRes = getString(R.string.asb_2nd_connection_internet_connection_error_title),
            messageRes = R.string.asb_2nd_connection_internet_connection_error_message,
            showSettingsButton = true
        ).showIfNotPresent(childFragmentManager, "FaqCustomCallbackDialogFragment")
    }

    override fun onSettingsClick() {
        openNetworkSettings()
    }


    companion object {

        const val TAG = "NeedHelpDialog"

        private const val WHATSAPP_SEND_MESSAGE_URI = "https://api.whatsapp.com/send?phone=%s"
        private const val WHATS_APP_PACKAGE_ID = "com.whatsapp"
        private val WHATS_APP_SEARCH_URI = Uri.parse("market://search?q=$WHATS_APP_PACKAGE_ID")
        private val WHATS_APP_OPEN_URI = Uri.parse("market://details?id=$WHATS_APP_PACKAGE_ID")
        private val WHATS_APP_OPEN_ALTERNATIVE_URI = Uri.parse("https://play.google.com/store/apps/details?id=$WHATS_APP_PACKAGE_ID")

        /**
         * Uses TAG so that repeated calls do not stack a second copy of this dialog.
         */
        fun showIfNotPresent(fragmentManager: FragmentManager) {
            NeedHelpDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
