/*
 * Shows a dialog built from a serialized power-steer version entity and a calibration flag that
 * newInstance puts into the argument bundle, where initialUISetup reads them. It shows the device
 * id and, for each of the two firmware parts whose old and new versions are both present, a line
 * of the form "name old → new". In calibration flow the dialog cannot be cancelled, its texts and
 * icon are swapped, and both buttons report to a parent found through
 * UpdateVersionCalibrationDialogOwner. Otherwise "remind me later" goes to
 * SaveReminderForSevenDaysOwner. Every button click ends with dismiss.
 */
package com.lanvilin.update_firmware.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.domain.entity.firmware.PowerSteerVersionEntity
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.update_firmware.R
import com.lanvilin.update_firmware.databinding.DialogAsbUpdateVersionsBinding

class UpdateVersionDialog :
    BaseBindingDialogFragment<DialogAsbUpdateVersionsBinding>(
        R.layout.dialog_asb_update_versions
    ) {

    override fun bind(view: View): DialogAsbUpdateVersionsBinding {
        return DialogAsbUpdateVersionsBinding.bind(view)
    }

    override fun initialUISetup(binding: DialogAsbUpdateVersionsBinding, savedInstanceState: Bundle?) {
        // With no entity in the arguments, setup stops here: no text is filled, isCancelable keeps
        // its default, and neither button gets a listener.
        val data = requireArguments().getSerializable(POWER_STEER_DATA) as? PowerSteerVersionEntity
            ?: return
        val isCalibrationFlow = requireArguments().getBoolean(IS_CALIBRATION_FLOW)
        // In calibration flow, back presses and outside taps can't close the dialog, so the user
        // has to choose a button.
        isCancelable = !isCalibrationFlow
        with(binding) {
            val oldVersionCodeImu = data.currentVersionCodeImu
            val oldVersionCodeEsp = data.currentVersionCodeEsp
            val newVersionCodeImu = data.newVersionCodeImu
            val newVersionCodeEsp = data.newVersionCodeEsp
            val deviceId = data.deviceId
            val ip = data.deviceIp
            val type = data.deviceType
            // Without an id, the device-name view keeps its layout text.
            if (deviceId != null) {
                tvDeviceName.text = makePowerSteerBold(deviceId.toString())
            }
            // Each version row is shown only when both its old and new codes exist; otherwise its
            // visibility stays as the layout sets it.
            if (newVersionCodeEsp != null && oldVersionCodeEsp != null) {
                versionsForUpdateEsp.isVisible = true
                versionsForUpdateEsp.text = makeBoldVersionNameAndNewVersion(
                    requireContext(),
                    getString(R.string.common_firmware_esp_name),
                    oldVersionCodeEsp,
                    newVersionCodeEsp.toString()
                )
            }
            if (newVersionCodeImu != null && oldVersionCodeImu != null) {
                versionsForUpdateImu.isVisible = true
                versionsForUpdateImu.text = makeBoldVersionNameAndNewVersion(
                    requireContext(),
                    getString(R.string.common_firmware_imu_name),
                    oldVersionCodeImu,
                    newVersionCodeImu.toString()
                )
            }
            // In calibration flow, the parent is told to pop back before the update starts; the
            // dialog is dismissed even when ip, id or type is missing and nothing is started.
            btnUpdate.setOnClickListener {
                if (isCalibrationFlow) {
                    popUpFromCalibrationFragment()
                }
                if (ip != null && deviceId != null && type != null) {
                    requireContext().startToolboxSettingUpdate(ip, deviceId, type)
                }
                dismiss()
            }

            // Only the calibration flag decides which parent callback runs.
            btnRemindMeLater.setOnClickListener {
                if (isCalibrationFlow) {
                    onSkipCalibrationClick()
                } else {
                    onSaveReminderClick()
                }
                dismiss()
            }
            // Runs last, so the calibration texts and icon replace the layout defaults after the
            // rows and listeners are set.
            if (isCalibrationFlow) {
                initialUiForCalibration()
            }
        }
    }

    /**
     * Produces "<name> (<id>)" with only the name bold; startIndex is 0 because the builder starts
     * empty, e.g. id 42 gives the bold name followed by " (42)".
     */
    private fun makePowerSteerBold(deviceId: String): CharSequence {
        val powerSteerName = requireContext().getString(R.string.common_power_steer_name)
        val completeValue = SpannableStringBuilder()
        var startIndex = completeValue.length
        completeValue.append(powerSteerName)
        completeValue.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, completeValue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        completeValue.append(" ")
        completeValue.append("(")
        completeValue.append(deviceId)
        completeValue.append(")")
        // An immutable copy is returned, so whoever holds the text cannot change its spans.
        return SpannedString(completeValue)
    }

    private fun onSaveReminderClick() {
        SaveReminderForSevenDaysOwner.findParentAsSaveReminderOwner(this)
            .saveReminder()
    }

    private fun popUpFromCalibrationFragment() {
        UpdateVersionCalibrationDialogOwner.findParentAsCalibrationStateOwner(this)
            .popBackFromCalibrationFragment()
    }

    private fun onSkipCalibrationClick() {
        UpdateVersionCalibrationDialogOwner.findParentAsCalibrationStateOwner(this)
            .onSkipCalibrationFromDialog()
    }

    /**
     * Produces "<name> <old> → <new>" with the name and new version bold; the arrow is an
     * ImageSpan drawn over placeholder characters, e.g. old "2.3" and new "2.4" show the bold
     * name, 2.3, the arrow and a bold 2.4.
     */
    private fun makeBoldVersionNameAndNewVersion(
        context: Context,
        versionName: String,
        oldVersionNumber: String,
        newVersionNumber: String
    ): CharSequence {
        val d = ContextCompat.getDrawable(context, R.drawable.ic_asb_arrow_right)
        // ImageSpan measures and draws the drawable by its bounds, so it is given its intrinsic
        // size here.
        d?.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
        val completeValue = SpannableStringBuilder()
        var startIndex = completeValue.length
        completeValue.append(versionName)
        completeValue.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, completeValue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        completeValue.append(" ")
        completeValue.append(oldVersionNumber)
        completeValue.append(" ")
        // d!! throws if the arrow drawable can't be loaded, which is the only case in which the ?.
        // above skipped setBounds.
        val imageSpan = ImageSpan(d!!, ImageSpan.ALIGN_BASELINE)
        // All the placeholder characters are replaced by a single arrow. Because old is a String,
        // + 1 appends the digit, so old "2.3" puts "2.31" under the span.
        startIndex = completeValue.length
        // placeholder text that is drawn as the arrow image
        completeValue.append(oldVersionNumber + 1)
        completeValue.setSpan(
            imageSpan,
            startIndex,
            completeValue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        completeValue.append(" ")
        startIndex = completeValue.length
        completeValue.append(newVersionNumber)
        completeValue.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, completeValue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return SpannedString(completeValue)
    }


    /**
     * Called only from initialUISetup, after the rows and listeners are set, so the binding exists
     * when it runs.
     */
    private fun initialUiForCalibration() {
        with(requireBinding()) {
            iconUpdate.setImageResource(R.drawable.ic_update_in_toolbox)
            btnUpdate.text = getString(R.string.update_in_toolbox)
            btnRemindMeLater.text = getString(R.string.common_skip_calibration)
            titleUpdate.text = getString(R.string.update_for_calibration_title)
            tvDescriptionUpdate.text = getString(R.string.update_for_calibration_message)
        }
    }

    companion object {
        /**
         * Fragment tag shared by every dialog shown through showIfNotExists.
         */
        const val TAG = "UpdateVersionDialog"
        private const val POWER_STEER_DATA = "powerSteerData"
        private const val IS_CALIBRATION_FLOW = "isCalibrationFlow"

        fun newInstance(
            powerSteerVersionEntityData: PowerSteerVersionEntity,
            isCalibration: Boolean
        ): UpdateVersionDialog = UpdateVersionDialog().apply {
            // Arguments survive fragment recreation, so the entity and the flag travel in the
            // bundle rather than in fields.
            arguments = Bundle().apply {
                putSerializable(POWER_STEER_DATA, powerSteerVersionEntityData)
                putBoolean(IS_CALIBRATION_FLOW, isCalibration)
            }
        }


        /**
         * Always passes TAG, so showIfNotPresent checks every dialog shown this way under that one
         * tag.
         */
        @JvmStatic
        fun showIfNotExists(
            powerSteerVersionEntityData: PowerSteerVersionEntity,
            isCalibration: Boolean,
            fragmentManager: FragmentManager
        ) {
            newInstance(powerSteerVersionEntityData, isCalibration).showIfNotPresent(
                fragmentManager,
                TAG
            )
        }
    }

}
