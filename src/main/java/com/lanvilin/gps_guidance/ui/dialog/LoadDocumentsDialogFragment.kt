/*
 * Shows a dialog with the progress of the first document sync, driven by an activity-scoped
 * DocumentSyncViewModel. onCreateDialog binds the view model's LiveData to the progress bar, the
 * percent and error texts, and the error action. setActionText switches between the loading and
 * error layouts and wires the buttons. Retry restarts FirstSyncService from a stored or default
 * date, and change-date hands off to the nearest ChangeDateListener ancestor. Both buttons are
 * ignored while that service is running, and onStop clears the error state.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogLoadDocumentsBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel

import java.util.Calendar

class LoadDocumentsDialogFragment : BaseSupportDialogFragment() {

    /**
     * Assigned in onCreateDialog; onStop relies on that having happened first.
     */
    lateinit var viewModel: DocumentSyncViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogLoadDocumentsBinding.inflate(layoutInflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Scoped to the activity, so progress and errors are shared with whatever started the sync
        // in the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(DocumentSyncViewModel::class.java)
        viewModel.documentLoadMax.observe(this, { binding.syncProgressbar.max = it })
        viewModel.documentLoadProgress.observe(
            this,
            { binding.syncProgressbar.progress = it.toInt() })
        viewModel.getError().observe(this, { binding.tvErrMessage.setText(it) })

        // The !! throws if the view model posts a null action.
        viewModel.errorAction.observe(this) { setActionText(binding, viewModel, it!!) }
        viewModel.getDocumentLoadProgressValue().observe(
            this
        ) {
            binding.tvDownloadingPercent.text = getString(
                R.string.sync_downloading_percent,
                it
            )
        }
        val rotateAnimation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        binding.ivSync.startAnimation(rotateAnimation)
        // The bound layout is wrapped in an AlertDialog as its custom view.
        return AlertDialog.Builder(requireContext()).setView(binding.root).create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // By this point the dialog exists, so its window background can be made transparent.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Action 0 shows the loading layout. Action 1 shows the change-date button, and retry restarts
     * the sync. Action 2 makes retry open a connectivity-check page in a viewing app. Any other
     * value clears the retry listener.
     */
    private fun setActionText(
        binding: DialogLoadDocumentsBinding,
        viewModel: DocumentSyncViewModel,
        actionText: DocumentSyncViewModel.ActionText,
    ) {
        binding.tvRetry.setText(actionText.actionTex)
        if (actionText.action == 0) {
            binding.rlError.visibility = View.GONE
            binding.llLoading.visibility = View.VISIBLE
        } else {
            binding.rlError.visibility = View.VISIBLE
            binding.llLoading.visibility = View.GONE
            binding.btnChangeDate.visibility =
                if (actionText.action == 1) View.VISIBLE else View.GONE
            binding.btnChangeDate.setOnClickListener {
                // Clicks are silently ignored while FirstSyncService is running.
                if (!serviceRunning(FirstSyncService::class.java)) {
                    viewModel.clearErrorData()
                    // Throws IllegalStateException if no ancestor implements ChangeDateListener.
                    ChangeDateListener.findChangeDateOwner(this).openSyncDateDialog()
                    dismiss()
                }
            }
            binding.tvRetry.setOnClickListener(
                when (actionText.action) {
                    1 -> View.OnClickListener {
                        // When offline, only an error toast is shown and the service is not
                        // started.
                        if (NetworkHelper.isNetworkConnected(requireContext())) {
                            if (!serviceRunning(FirstSyncService::class.java)) {
                                viewModel.clearErrorData()

                                val runContext = requireActivity()
                                runContext.startService(
                                    Intent(
                                        requireActivity(),
                                        FirstSyncService::class.java
                                    ).apply {
                                        // The sync starts from the stored FIRST_SYNC_DATE_FROM
                                        // value, or from the start of the previous year if none is
                                        // stored.
                                        putExtra(
                                            "SYNC_DATE",
                                            lanviLinSettings.getPref(
                                                "FIRST_SYNC_DATE_FROM",
                                                getDateStartOfPreviousYear()
                                            )
                                        )
                                    })
                            }
                        } else {
                            MessageToast.showToastError(
                                activity,
                                getString(R.string.no_internet_connection)
                            )
                        }
                    }
                    2 -> View.OnClickListener {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://connectivitycheck.gstatic.com/generate_204")
                            )
                        )

                    }

                    else -> null
                }
            )
        }
    }

    /**
     * Error state is cleared every time the dialog stops, before the superclass handling.
     */
    override fun onStop() {
        viewModel.clearErrorData()
        super.onStop()
    }

    /**
     * Sets January first and only then steps back one year, so the day never needs clamping. A
     * call in mid-March of year Y returns January 1 of Y-1, keeping the current time of day.
     */
    fun getDateStartOfPreviousYear(): Long {
        val today = Calendar.getInstance()
        today.timeInMillis = System.currentTimeMillis()
        today[Calendar.MONTH] = Calendar.JANUARY
        today[Calendar.DAY_OF_MONTH] = 1
        today.add(Calendar.YEAR, -1)
        return today.time.time
    }

    /**
     * Matches by fully qualified class name against the running services; any exception counts as
     * "not running".
     */
    fun serviceRunning(serviceClass: Class<*>): Boolean {
        return try {
            val manager =
                requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE is passed as the limit so that the list is not cut short.
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    fun interface ChangeDateListener {
        fun openSyncDateDialog()

        companion object {
            // Walks up the fragment tree and returns the first parent fragment that implements the
            // interface. At the top, with no parent left, the activity is checked instead.
            fun findChangeDateOwner(fragment: Fragment): ChangeDateListener {
                val parent = fragment.parentFragment
                var owner: ChangeDateListener? = null
                if (parent == null) {
                    val activity = fragment.activity
                    if (activity is ChangeDateListener) owner = activity
                } else {
                    if (parent is ChangeDateListener) owner = parent
                    if (owner == null) {
                        return findChangeDateOwner(fragment.requireParentFragment())
                    }
                }
                // checkNotNull throws IllegalStateException with this message when neither the
                // parents nor the activity implement the interface.
                return checkNotNull(owner) { "Can not find StateOwner from $fragment" }
            }
        }
    }
}
