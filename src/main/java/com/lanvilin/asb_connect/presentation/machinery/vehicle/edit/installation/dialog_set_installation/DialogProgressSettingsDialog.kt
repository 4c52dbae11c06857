/*
 * Runs the dialog that shows the progress of sending an installation entity to the device. It
 * passes the entity to its view model and then shows progress, failure (with retry and close
 * buttons) or success, based on the state it renders. On success it waits DELAY_FOR_DISMISS, posts
 * a true result under REQUEST_KEY_CONFIG, dismisses itself and asks the enclosing SetupDialogOwner
 * to close. The companion shows the dialog in a fragment's childFragmentManager. That is the
 * dialog's parentFragmentManager, so the host must call listenForSetUpConfigResult on the same
 * fragment to receive the result.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogSettingParamBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.SetupDialogOwner.Companion.findParentAsDialogForCloseOwner
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class DialogProgressSettingsDialog : BaseMviDialogFragment<
    DialogSettingParamBinding,
    DialogProgressSettingsDialogState,
    DialogProgressSettingsDialogEvent,
    DialogProgressSettingsDialogAction,
    DialogProgressSettingsDialogViewModel,
    >(R.layout.dialog_setting_param) {


    override val viewModel: DialogProgressSettingsDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back button and outside taps cannot dismiss the dialog, so only the close button or
        // the success path ends it.
        isCancelable = false
        // The safe cast yields null if the argument is missing or of another type, and then no
        // event is sent.
        val asbInstallationEntity =
            arguments?.getSerializable(SET_INSTALL_KEY) as? ASBInstallationEntity
        // onCreate runs again when the fragment is recreated; the installation is sent only on
        // the first creation.
        asbInstallationEntity?.takeIf { savedInstanceState == null }?.let {
            viewModel.sendEvent(
                DialogProgressSettingsDialogEvent.SendInstallation(it)
            )
        }
    }

    override fun bind(view: View): DialogSettingParamBinding = DialogSettingParamBinding.bind(view)

    override fun initialUISetup(binding: DialogSettingParamBinding, savedInstanceState: Bundle?) {
        with(requireBinding()) {
            btnTryAgain.setOnClickListener {
                sendEvent(DialogProgressSettingsDialogEvent.TryAgain)
            }

            btnClose.setOnClickListener {
                // Closing goes through the owner found by findParentAsDialogForCloseOwner as well
                // as dismissing this dialog itself.
                findParentAsDialogForCloseOwner().closeFragmentFromSetupDialog()
                dialog?.dismiss()
            }
        }
    }

    override fun render(state: DialogProgressSettingsDialogState) {
        requireBinding().run {
            // The progress bar shows only while the state is InProgress, and the icon shows in
            // every other state. For example, Failed hides the progress bar, shows the failure
            // icon, and shows both buttons and the subtitle.
            progressBar.setInvisible(state !is DialogProgressSettingsDialogState.InProgress)
            ivIcon.setInvisible(state is DialogProgressSettingsDialogState.InProgress)
            btnTryAgain.isVisible = state is DialogProgressSettingsDialogState.Failed
            btnClose.isVisible = state is DialogProgressSettingsDialogState.Failed
            tvSubtitle.isVisible = state is DialogProgressSettingsDialogState.Failed

            ivIcon.setImageResource(state.iconRes)
            tvMessage.text = getString(state.titleRes)
        }

        // The coroutine belongs to lifecycleScope, so if the fragment is destroyed within the
        // delay, no result is posted and nothing is closed.
        if (state is DialogProgressSettingsDialogState.Success) {
            lifecycleScope.launch {
                delay(DELAY_FOR_DISMISS)
                // The result goes to parentFragmentManager, which is the host's
                // childFragmentManager when the dialog was shown through
                // sendAsbInstallationToDevice.
                parentFragmentManager.setFragmentResult(
                    REQUEST_KEY_CONFIG,
                    bundleOf(RESULT_SETUP_CONFIG_KEY to true)
                )
                dismiss()
                findParentAsDialogForCloseOwner().closeFragmentFromSetupDialog()
            }
        }
    }

    /**
     * This dialog reacts to no single actions.
     */
    override fun handleSingleAction(action: DialogProgressSettingsDialogAction) = Unit

    companion object {
        const val TAG = "DialogProgressSettingsDialog"
        const val SET_INSTALL_KEY = "SET_INSTALL_KEY"
        const val REQUEST_KEY_CONFIG = "REQUEST_KEY_CONFIG"
        const val RESULT_SETUP_CONFIG_KEY = "RESULT_SETUP_CONFIG_KEY"

        /**
         * This is in milliseconds, as passed to delay.
         */
        const val DELAY_FOR_DISMISS = 1000L

        fun newInstance(entityToSend: ASBInstallationEntity): DialogProgressSettingsDialog {
            return DialogProgressSettingsDialog().apply {
                arguments = bundleOf(
                    SET_INSTALL_KEY to entityToSend,
                )
            }
        }

        fun Fragment.sendAsbInstallationToDevice(entityToSend: ASBInstallationEntity) {
            newInstance(entityToSend).showIfNotPresent(childFragmentManager, TAG)
        }

        /**
         * A Fragment extension compiles to a method taking (Fragment, ASBInstallationEntity), the
         * same JVM signature as this function, so the distinct name avoids the clash.
         */
        @JvmName("sendAsbInstallationToDeviceFrom")
        fun sendAsbInstallationToDevice(fragment: Fragment, asbInstallationEntity: ASBInstallationEntity) =
            fragment.sendAsbInstallationToDevice(asbInstallationEntity)

        fun Fragment.listenForSetUpConfigResult(action: (isConfigured: Boolean) -> Unit) {
            // viewLifecycleOwner exists only once the view is created, and the listener stops when
            // the view is destroyed. getBoolean returns false if the key is absent.
            childFragmentManager.setFragmentResultListener(REQUEST_KEY_CONFIG, viewLifecycleOwner) { _, resultBundle ->
                val isConfigured = resultBundle.getBoolean(RESULT_SETUP_CONFIG_KEY)

                action.invoke(isConfigured)
            }
        }
    }
}
