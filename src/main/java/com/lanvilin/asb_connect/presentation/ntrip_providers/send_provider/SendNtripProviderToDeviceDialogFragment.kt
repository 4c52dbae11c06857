/*
 * Shows a non-cancelable dialog that sends one NTRIP provider to the receiver through its view
 * model and reports the outcome to the fragment that opened it. The provider travels in the
 * arguments bundle, and onCreate turns it into a send event. The view model's state then drives
 * render, and an error single action shows a toast and closes the dialog. On dismiss the final
 * status is posted as a fragment result, which the parent receives through
 * listenForSendProviderResult on the same child fragment manager that sendProviderToDevice shows
 * the dialog in.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogSendingProviderStatusBinding
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class SendNtripProviderToDeviceDialogFragment :
    BaseMviDialogFragment<
        DialogSendingProviderStatusBinding,
        SendProviderToDeviceState,
        SendProviderToDeviceEvent,
        SendProviderToDeviceSingleAction,
        SendNtripProviderToDeviceViewModel,
        >(
        R.layout.dialog_sending_provider_status,
    ) {
    override val viewModel: SendNtripProviderToDeviceViewModel by viewModel()

    override fun bind(view: View): DialogSendingProviderStatusBinding =
        DialogSendingProviderStatusBinding.bind(view)

    /**
     * The send event fires only on first creation; after recreation savedInstanceState is
     * non-null, so the view model's existing state is rendered instead of sending again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches can't close the dialog, so it closes only through the
        // close button or an error action.
        isCancelable = false
        (arguments?.getSerializable(PROVIDER_KEY) as? NtripProviderEntity)
            ?.takeIf { savedInstanceState == null }
            ?.let { providerToSend ->
                viewModel.sendEvent(SendProviderToDeviceEvent.SendProviderToAntenna(providerToSend))
            }
    }

    override fun initialUISetup(
        binding: DialogSendingProviderStatusBinding,
        savedInstanceState: Bundle?,
    ) {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun render(state: SendProviderToDeviceState) {
        binding?.run {
            // A null status leaves the layout as inflated.
            state.sendingProviderToAntennaStatus?.let { status ->
                val statusItem = SendingProviderStatusWrapper(status)
                // While sending, only the progress indicator shows; the result icon and close
                // button appear once the status is no longer in progress.
                progress.isVisible = statusItem.isInProgress
                ivResult.isVisible = !statusItem.isInProgress
                btnClose.isVisible = !statusItem.isInProgress
                // A null icon leaves whatever image was set before.
                statusItem.icon?.let(ivResult::setImageResource)
                tvTitle.setTextColor(requireContext().getColor(statusItem.titleTextColor))
                tvTitle.setText(statusItem.title)
                tvMessage.setTextColor(requireContext().getColor(statusItem.messageTextColor))
                tvMessage.setText(statusItem.message)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A failed send is reported as false; an unfinished one as null
        val result = viewModel
            .currentState
            .sendingProviderToAntennaStatus
            .let { it as? SendNtripProviderToReceiverUseCase.Status.Done }
            ?.result
            ?.let { result ->
                when {
                    // An exception takes precedence, so any failure reports false, while
                    // Result.success(true) reports true.
                    result.exceptionOrNull() != null -> false
                    else -> result.getOrNull()
                }
            }
        // The result is posted before super.onDismiss, while the fragment is still attached to its
        // manager.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to result),
        )
        super.onDismiss(dialog)
    }

    override fun handleSingleAction(action: SendProviderToDeviceSingleAction) {
        when(action) {
            is SendProviderToDeviceSingleAction.ErrorSendingProviderToAntenna -> {
                requireContext().toast("Error setting provider: ${action.error.message}")
                // Dismissing here still runs onDismiss, so the parent receives a result for errors
                // too.
                dismiss()
            }
        }
    }

    companion object {
        private const val TAG = "SendNtripProviderToDeviceDialogFragment"
        private const val PROVIDER_KEY = "provider"
        private const val REQUEST_KEY = "request_send_provider"
        private const val RESULT_KEY = "result_send_provider"

        fun newInstance(
            providerToSend: NtripProviderEntity
        ): SendNtripProviderToDeviceDialogFragment =
            SendNtripProviderToDeviceDialogFragment()
                .apply {
                    arguments = bundleOf(PROVIDER_KEY to providerToSend)
                }

        fun Fragment.sendProviderToDevice(provider: NtripProviderEntity) {
            // Uses childFragmentManager, which matches the manager that
            // listenForSendProviderResult registers on.
            newInstance(provider)
                .showIfNotPresent(childFragmentManager, TAG)
        }

        /** Call forms for a given fragment. */
        @JvmName("sendProviderToDeviceOf")
        fun sendProviderToDevice(fragment: Fragment, provider: NtripProviderEntity) =
            fragment.sendProviderToDevice(provider)

        /**
         * The JvmName values keep these wrappers from clashing on the JVM with the extensions,
         * which compile to the same parameter lists.
         */
        @JvmName("listenForSendProviderResultOf")
        fun listenForSendProviderResult(fragment: Fragment, action: (Boolean) -> Unit) =
            fragment.listenForSendProviderResult(action)

        fun Fragment.listenForSendProviderResult(action: (Boolean) -> Unit) {
            // The listener is tied to viewLifecycleOwner, so this must be called after the view
            // exists. A stored null result reads back as false, so an unfinished send looks the
            // same as a failed one.
            childFragmentManager.setFragmentResultListener(
                REQUEST_KEY,
                viewLifecycleOwner,
            ) { _, bundle ->
                val result = bundle.getBoolean(RESULT_KEY, false)
                action(result)
            }
        }
    }
}
