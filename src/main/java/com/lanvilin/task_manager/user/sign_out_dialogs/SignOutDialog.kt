/*
 * Two-step sign-out confirmation dialog. The first step shows the stored first-sync date and a
 * computed available date, and the second warns about unsynced records. A button click goes to the
 * view model as ChangeStep. The view model either changes the step, which render redraws, or emits
 * SignOut, which handleSingleAction passes to the nearest SignOutRequest owner before dismissing.
 * The unsynced count travels from show, through the arguments bundle, into the view model's
 * constructor.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogUpdateSyncDateBinding
import com.alvorix.lanvilin.lanviLinSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Locale

class SignOutDialog :
    BaseMviDialogFragment<
        DialogUpdateSyncDateBinding,
        SignOutDialogState,
        SignOutDialogEvent,
        SignOutDialogAction,
        SignOutDialogViewModel
        >(R.layout.dialog_update_sync_date) {

    companion object {
        const val UNSYNC_AMOUNT = "UNSYNC_AMOUNT"
        const val TAG = "SignOutDialogs"

        /**
         * The count goes into arguments rather than a field, so the view model factory can still
         * read it after the fragment is recreated.
         */
        fun show(unSyncAmount: Int, fragmentManager: FragmentManager) {
            SignOutDialog()
                .apply {
                    arguments = bundleOf(SignOutDialog.UNSYNC_AMOUNT to unSyncAmount)
                }
                .showIfNotPresent(
                    fragmentManager = fragmentManager,
                    tag = SignOutDialog.TAG,
                )
        }
    }

    // A missing argument becomes 0, and with 0 the first ChangeStep signs out without ever showing
    // the warning step.
    override val viewModel: SignOutDialogViewModel by viewModel { parametersOf(arguments?.getInt(UNSYNC_AMOUNT) ?: 0) }
    // A new formatter is built on every call, giving day and month as two digits and the year as
    // four, separated by dots.
    fun getDateFormat() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override fun bind(view: View): DialogUpdateSyncDateBinding = DialogUpdateSyncDateBinding.bind(view)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the default window background so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initialUISetup(binding: DialogUpdateSyncDateBinding, savedInstanceState: Bundle?) {
        binding.tvAvailableDate.text = getAvailableDate()
        // Falls back to the current time when the preference was never written, so the label then
        // shows today.
        val dateFrom = lanviLinSettings.getPref("FIRST_SYNC_DATE_FROM", System.currentTimeMillis())
        binding.tvDateFrom.text = getDateFormat().format(dateFrom)
        binding.btnAction.setOnClickListener {
            sendEvent(SignOutDialogEvent.ChangeStep)
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        super.initialUISetup(binding, savedInstanceState)
    }

    // January 1st of the previous year
    private fun getAvailableDate(): String {
        return Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.YEAR, -1)
        }.time.let { getDateFormat().format(it) }
    }

    // Every state redraws all views, so visibility depends only on step; the unsynced-count text
    // is set in both steps but shown only in WARNING.
    override fun render(state: SignOutDialogState) = with(requireBinding()) {
        val title = when(state.step) {
            SignOutDialogSteps.UPDATE_SYNC_DATE -> getString(R.string.sync_update_date)
            SignOutDialogSteps.WARNING -> getString(R.string.common_warning)
        }

        tvTitle.text = title

        tvSubtitle.isVisible = state.step == SignOutDialogSteps.UPDATE_SYNC_DATE
        tvDateFromTitle.isVisible = state.step == SignOutDialogSteps.UPDATE_SYNC_DATE
        tvDateFrom.isVisible = state.step == SignOutDialogSteps.UPDATE_SYNC_DATE
        tvAvailableDate.isVisible = state.step == SignOutDialogSteps.UPDATE_SYNC_DATE
        tvAvailableDateTitle.isVisible = state.step == SignOutDialogSteps.UPDATE_SYNC_DATE

        tvWarningMsg.isVisible = state.step == SignOutDialogSteps.WARNING
        tvWarningMsgUnsyncData.isVisible = state.step == SignOutDialogSteps.WARNING

        tvWarningMsgUnsyncData.text = getString(R.string.sync_unsync_data_count, state.unSyncAmount)

    }

    override fun handleSingleAction(action: SignOutDialogAction) {
        when(action) {
            is SignOutDialogAction.SignOut -> {
                // The owner is looked up when the action arrives. If nothing implements
                // SignOutRequest, an IllegalStateException is thrown and dismiss is not reached.
                with(SignOutRequest) {
                    findSignOutOwner()
                }.signOutRequested()
                dismiss()
            }
        }
    }
}
