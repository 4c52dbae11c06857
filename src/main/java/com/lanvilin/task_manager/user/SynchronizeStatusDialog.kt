/*
 * Shows a dialog that reports how many documents wait to be synchronized and lets the user start a
 * sync. It gets the SynchronizeStatusViewModel shared with the activity, asks it for the pending
 * count and observes two LiveData streams. The count stream sets the message text. Each sync
 * result either shows error text or triggers a recount. Pressing sync hides the button and shows
 * the progress bar until a result arrives, and then the result observer swaps them back.
 */
package com.lanvilin.task_manager.user

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.R

class SynchronizeStatusDialog : DialogFragment(), View.OnClickListener {

    lateinit var btnSync: Button
    lateinit var tvSyncMessage: TextView
    lateinit var pbSyncLoad: ProgressBar

    /**
     * Assigned in onCreateDialog, which runs before the dialog's buttons can be clicked, so doSync
     * can use it without a check.
     */
    lateinit var synchronizeStatusViewModel: SynchronizeStatusViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val dialog = requireActivity().layoutInflater.inflate(R.layout.synchronize_status_dialog, null)

        //Views
        btnSync = dialog.findViewById(R.id.btn_sync)
        val btnSyncCancel = dialog.findViewById<Button>(R.id.btn_sync_cancel)
        tvSyncMessage = dialog.findViewById(R.id.tv_sync_dialog_message)
        pbSyncLoad = dialog.findViewById(R.id.pb_sync_load)

        btnSync.setOnClickListener(this)
        btnSyncCancel.setOnClickListener(this)

        synchronizeStatusViewModel = ViewModelProvider(requireActivity())
            .get(SynchronizeStatusViewModel::class.java)
        synchronizeStatusViewModel.loadDocumentForSyncCount(requireContext())
        // A count of 0 shows the ready message. Any other value, such as 3, is formatted into the
        // pending-data template. Either string is then parsed as HTML, so the resources may carry
        // markup.
        synchronizeStatusViewModel.documentCountViewModel.observe(this) { count: Int? ->
            val text: String?
            if (count == 0) {
                text = requireContext().resources.getString(R.string.sync_ok_message)
            } else {
                text = String.format(
                    requireContext().resources.getString(R.string.sync_has_data_message),
                    count
                )
            }
            tvSyncMessage.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }

        // The first value being false means failure, and the second value is shown raw as the
        // message. This includes authorization failures that the view model posts to the same
        // stream. On success the count is reloaded so the text reflects what remains. In both
        // cases the progress bar is hidden and the sync button returns.
        synchronizeStatusViewModel.syncDocumentStatusLiveData.observe(this) { pair: Pair<Boolean, String?> ->
            if (!pair.first) {
                tvSyncMessage.text = pair.second
            } else {
                synchronizeStatusViewModel.loadDocumentForSyncCount(requireActivity())
            }
            pbSyncLoad.visibility = View.GONE
            btnSync.visibility = View.VISIBLE
        }

        builder.setView(dialog)
        return builder.create()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_sync -> doSync()
            R.id.btn_sync_cancel -> dismiss()
        }
    }

    /**
     * Returns without changing any view when the fragment is detached. Otherwise it shows progress
     * before starting the sync, so the hidden button cannot start a second sync until the result
     * observer restores it.
     */
    private fun doSync() {
        if (!isAdded) {
            return
        }

        if (context == null) {
            return
        }

        var context: Context? = null
        try {
            context = requireContext()
        } catch (ignore: Exception) {
        }

        pbSyncLoad.visibility = View.VISIBLE
        btnSync.visibility = View.INVISIBLE

        if (context != null) {
            synchronizeStatusViewModel.syncDataToServer(context)
        }
    }

}
