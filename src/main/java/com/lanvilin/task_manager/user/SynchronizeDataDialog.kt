/*
 * A dialog that shows how many documents are waiting to sync and runs the upload. Each screen is a
 * DialogState value held in currentState, and adaptUiToState redraws the whole layout whenever it
 * changes. The shared activity view model feeds in three streams: document counts reset the dialog
 * to ReadyToSync, a successful password check restarts the sync, and sync results either close the
 * dialog or move it to an error state. The action button, the details toggle and the relogin form
 * call back into syncData, toggleDetailsUi and viewModel.authorize, which closes the loop.
 */
package com.lanvilin.task_manager.user

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogSyncDataBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog.Companion.findShowLogOutChainDialogsOwner
import java.util.Locale

class SynchronizeDataDialog : DialogFragment() {

    private lateinit var binding: DialogSyncDataBinding
    val viewModel: SynchronizeStatusViewModel by activityViewModels()
    /**
     * This is the only source for the UI. Every setState call reaches adaptUiToState through the
     * observer registered in onCreateDialog.
     */
    private val currentState = MutableLiveData<DialogState>()
    /**
     * Each access builds a new formatter, so no formatter instance is shared between calls.
     */
    val dateAndTimeFormat
        get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    val dateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSyncDataBinding.inflate(layoutInflater)
        // Arguments are set only by newInstance. Without them no first state is set, and the
        // dialog stays empty until documentCountViewModel emits.
        arguments?.let { bundle ->
            val notSyncedCount = bundle.getInt(EXTRA_NOT_SYNCED_COUNT)
            setState(DialogState.ReadyToSync(resources, notSyncedCount))
        }
        // setState runs before this observer is attached. The LiveData still delivers the stored
        // value once the fragment is started, so the first state does get drawn.
        currentState.observe(this) {
            Log.i(TAG, "New state = $it")
            adaptUiToState(it)
        }
        observe()
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root).create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window background is replaced with a transparent drawable, so only the inflated
        // layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observe() {
        // Any new count replaces the current state with ReadyToSync, including an error or
        // in-progress state.
        viewModel.documentCountViewModel.observe(this) {
            setState(DialogState.ReadyToSync(resources, it))
        }
        // Only a true result starts a sync. A false result leaves the current state as it is.
        viewModel.authLiveData.observe(this) {
            if (it) syncData()
        }
        viewModel.syncDocumentStatusLiveData.observe(this) {
            // Results that arrive outside SyncInProgress are logged and ignored, for example a
            // value re-delivered when the observer is attached.
            if (currentState.value !is DialogState.SyncInProgress) {
                Log.w(TAG, "Wrong state = ${currentState.value}")
            } else {
                Log.d(TAG, "${it.first} - ${it.second}")
                // first is the success flag and second is optional error text. On success the
                // count is reloaded and the dialog closes. Text containing 40102 leads to
                // ErrorAuthorization. Any other failure, including null text, leads to
                // ErrorCollapsed with the support-contact message.
                if (it.first) {
                    viewModel.loadDocumentForSyncCount(requireContext())
                    dismiss()
                } else if (it.second?.contains("40102") == true) {
                    setState(DialogState.ErrorAuthorization(resources, it.second))
                } else {
                    setState(
                        DialogState.ErrorCollapsed(
                            resources,
                            getString(R.string.sync_error_support_contact),
                            it.second
                        )
                    )
                }
            }
        }
    }

    private fun setState(state: DialogState) {
        currentState.value = state
    }

    private fun adaptUiToState(state: DialogState) {
        // handle more click
        binding.btnMore.setOnClickListener {
            if (state is DialogState.ReadyToSync) {
                findShowLogOutChainDialogsOwner()
                    .showUpdateSyncDateDialog(state.count)
                dismiss()
            }
        }
        binding.mcvBaseChanges.isVisible = state is DialogState.ReadyToSync
        binding.mcvCurrentChanges.isVisible = state is DialogState.ReadyToSync
        binding.tvNote.isVisible = state is DialogState.ReadyToSync
        binding.tvMessage.isVisible = state !is DialogState.ReadyToSync
        binding.tvSyncStatus.text = state.title

        // current and basic date
        val basicSyncDate: Long = lanviLinSettings.getPref("FIRST_SYNC_DATE_FROM", -1L)
        val currentUpdatedDate: Long = lanviLinSettings.getPref("LAST_SYNC_DATE_FROM", basicSyncDate)

        binding.tvLastCurrentUpdate.text = dateAndTimeFormat.format(currentUpdatedDate)
        binding.tvBaseUpdate.text = dateFormat.format(basicSyncDate)

        if (state is DialogState.ReadyToSync) {
            binding.tvUnsycDataValue.text = state.count.toString()
            // A count above zero is shown in red, for example 3. A count of 0 uses the black
            // button-text color.
            binding.tvUnsycDataValue.setTextColor(if (state.count > 0)
                ContextCompat.getColor(requireContext(), R.color.red) else
                ContextCompat.getColor(requireContext(), R.color.button_text_black_textColor) )
        } else {
            binding.tvMessage.text = state.message
        }

        binding.pbSync.isVisible = state.progressVisible

        binding.tvDetails.apply {
            if (state.details != null) {
                text = state.details
                isVisible = true
            } else {
                isVisible = false
            }
        }

        binding.btnToggleDetails.apply {
            if (state.toggleDetails != null) {
                text = state.toggleDetails
                paint.isUnderlineText = true
                visibility = View.VISIBLE
                setOnClickListener { toggleDetailsUi() }
            } else {
                visibility = View.GONE
            }
        }

        binding.btnAction.apply {
            // The button is disabled only in ReadyToSync with nothing to send. Error states always
            // keep it enabled.
            isEnabled = !(state is DialogState.ReadyToSync && state.count <= 0)
            if (state.actionName != null) {
                text = state.actionName
                visibility = View.VISIBLE
                setOnClickListener {
                    syncData()
                }
            } else {
                visibility = View.GONE
            }
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // This block must stay after the generic setup. It overwrites the action button's text and
        // listener, so the button submits the password instead of calling syncData.
        if (state.logInVisible) {
            binding.mcvBaseChanges.isVisible = false
            binding.mcvRelogin.isVisible = true
            binding.btnAction.text = getString(R.string.fragment_sign_in_log_in)
            binding.btnAction.setOnClickListener {
                val pass = binding.tietPassword.text.toString().trim()
                // The password is trimmed first, so input made only of spaces shows the
                // blank-password toast.
                if (pass.isNotEmpty()) viewModel.authorize(pass)
                else MessageToast.showToastError(requireContext(), getString(R.string.fragment_log_in_password_blank))
            }
        }
    }

    /**
     * SyncInProgress is set before the view model call, because the result observer discards
     * outcomes in any other state.
     */
    private fun syncData() {
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            setState(DialogState.ErrorNoInternet(resources))
        } else {
            setState(DialogState.SyncInProgress(resources))
            viewModel.syncDataToServer(requireContext())
        }
    }

    /**
     * ErrorCollapsed and ErrorExpanded swap with each other, and ErrorAuthorization falls back to
     * ErrorCollapsed. Every other state, and null, is left unchanged. Each case carries over
     * errorDetails.
     */
    private fun toggleDetailsUi() {
        val supportContact = getString(R.string.sync_error_support_contact)
        when (val state = currentState.value) {
            is DialogState.ErrorCollapsed -> setState(
                DialogState.ErrorExpanded(
                    resources,
                    supportContact,
                    state.errorDetails
                )
            )
            is DialogState.ErrorExpanded -> setState(
                DialogState.ErrorCollapsed(
                    resources,
                    supportContact,
                    state.errorDetails
                )
            )
            is DialogState.ErrorAuthorization -> setState(
                DialogState.ErrorCollapsed(
                    resources,
                    supportContact,
                    state.errorDetails
                )
            )
        }
    }

    companion object {

        const val TAG = "SyncDataDialog"

        private const val EXTRA_NOT_SYNCED_COUNT = "extra.not_synced_count"

        /**
         * The count is stored in the arguments bundle, so onCreateDialog can read it again when
         * the fragment is recreated.
         */
        fun newInstance(notSyncedCount: Int): SynchronizeDataDialog {
            val dialog = SynchronizeDataDialog()
            dialog.arguments = bundleOf(EXTRA_NOT_SYNCED_COUNT to notSyncedCount)
            return dialog
        }
    }
}
