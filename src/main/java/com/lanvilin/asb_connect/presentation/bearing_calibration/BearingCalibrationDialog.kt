/*
 * Shows a yes/no prompt for bearing calibration. Answering yes opens AsbConnectActivity with the
 * stored locale and a BearingCalibrationParam for the installation, and either answer closes the
 * dialog. newInstance packs the locale and installation id into the fragment arguments, and
 * initialUISetup reads them back under the same keys, so the two must stay in step.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBearingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class BearingCalibrationDialog : BaseBindingDialogFragment<DialogBearingCalibrationWarningBinding>(
    R.layout.dialog_bearing_calibration_warning
) {

    override fun bind(view: View) = DialogBearingCalibrationWarningBinding.bind(view)

    override fun initialUISetup(binding: DialogBearingCalibrationWarningBinding, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog has no arguments. A missing locale key reads as
        // null, and a missing id reads as 0.
        val appLocalization = requireArguments().getString("ACTIVITY_LOCALE")
        val installationId = requireArguments().getInt(INSTALLATION_ID)
        with(binding) {
            btnYes.setOnClickListener {
                // The locale is passed on under the same literal key it was read from.
                val intent = Intent(activity, AsbConnectActivity::class.java).apply {
                    putExtra("ACTIVITY_LOCALE", appLocalization)
                    putExtra(
                        "type",
                        NavigationGraph.BearingCalibrationParam(installationId)
                    )
                }
                startActivity(intent)
                // Dismissing after startActivity closes the prompt once the new activity has been
                // requested.
                dismiss()
            }
            btnNo.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        const val INSTALLATION_ID = "installationId"
        val TAG: String? = BearingCalibrationDialog::class.simpleName

        /**
         * Creates the dialog with the given locale and installation id as arguments.
         */
        fun newInstance(appLocalization: String, installationId: Int): BearingCalibrationDialog {
            return BearingCalibrationDialog().apply {
                val bundleFragment = Bundle()
                bundleFragment.putString("ACTIVITY_LOCALE", appLocalization)
                bundleFragment.putInt(INSTALLATION_ID, installationId)
                arguments = bundleFragment
            }
        }
    }
}
