/*
 * Shows the trial offer dialog and reports the user's choice to the caller through the
 * TrialClickCallback given to the constructor. Both buttons close the dialog, but only the trial
 * button also calls onStartTrialClick.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.view.View

import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.TrialPackageDialogBinding

class StartTrialDialogFragment(val trialClickCallback: TrialClickCallback) : BaseBindingDialogFragment<TrialPackageDialogBinding>(R.layout.trial_package_dialog) {

        override fun bind(view: View): TrialPackageDialogBinding {
            return TrialPackageDialogBinding.bind(view)
        }

        companion object {
            val TAG: String = StartTrialDialogFragment::class.java.simpleName
        }

        override fun initialUISetup(binding: TrialPackageDialogBinding, savedInstanceState: Bundle?) {
            with(binding) {
                btnGoBack.setOnClickListener { dismiss() }
                // The callback runs first and dismiss follows, so Go Back closes the dialog
                // without ever calling it.
                btnTryTrial.setOnClickListener {
                    trialClickCallback.onStartTrialClick()
                    dismiss()
                }
            }
        }
}
