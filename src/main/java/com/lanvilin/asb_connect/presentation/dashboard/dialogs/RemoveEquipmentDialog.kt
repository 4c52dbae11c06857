/*
 * Asks the user to confirm removing equipment. On confirmation it offers the removal to the parent
 * fragment first and then, unless the parent claims it, to the hosting activity. The dialog closes
 * after either button.
 */
package com.lanvilin.asb_connect.presentation.dashboard.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbMyEquipmentRemoveBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent

class RemoveEquipmentDialog : BaseBindingDialogFragment<DialogAsbMyEquipmentRemoveBinding>(R.layout.dialog_asb_my_equipment_remove) {

    override fun bind(view: View): DialogAsbMyEquipmentRemoveBinding =
        DialogAsbMyEquipmentRemoveBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbMyEquipmentRemoveBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.btnRemove.setOnClickListener {
            onRemoveDeviceClick()
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun onRemoveDeviceClick() {
        val callback: Callback? = parentFragment as? Callback
        // approved is null when there is no parent fragment or the parent does not implement
        // Callback, so that case falls through to the activity just as false does.
        val approved = callback?.onApproveDeleteSelectedDevice()
        if (approved == true)  return

        val activityCallback: Callback? =  activity as? Callback
        // The activity's return value is ignored, and nothing runs after it.
        activityCallback?.onApproveDeleteSelectedDevice()
    }

    /**
     * @return true if the deletion was handled, so the hosting activity is not notified as well.
     */
    interface Callback {
        fun onApproveDeleteSelectedDevice(): Boolean
    }

    companion object {
        const val TAG = "RemoveEquipmentDialog"

        fun newInstance() = RemoveEquipmentDialog()

        /**
         * Always builds a fresh instance and passes it with TAG to showIfNotPresent.
         */
        fun showIfNotExists(fragmentManager: FragmentManager) {
            newInstance().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
