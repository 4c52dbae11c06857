package com.lanvilin.update_firmware.ui

import androidx.fragment.app.Fragment

/**
 * Calibration screen that shows UpdateVersionDialog: leaves the calibration to update, or goes on
 * without it.
 */
interface UpdateVersionCalibrationDialogOwner {
    fun popBackFromCalibrationFragment()

    fun onSkipCalibrationFromDialog()

    companion object {
        /** The nearest parent fragment, or else the activity, that implements this interface. */
        fun findParentAsCalibrationStateOwner(fragment: Fragment): UpdateVersionCalibrationDialogOwner {
            var parent = fragment.parentFragment
            while (parent != null) {
                if (parent is UpdateVersionCalibrationDialogOwner) return parent
                parent = parent.parentFragment
            }
            return fragment.activity as? UpdateVersionCalibrationDialogOwner
                ?: throw IllegalStateException("Can not find UpdateVersionCalibrationDialogOwner from $fragment")
        }
    }
}
