/*
 * A dialog for picking one of the tracks without a task and linking it to the task whose id is in
 * the arguments. onCreateDialog creates the presenter and attaches this view, then wires the
 * buttons. Pressing update loads the tracks, which return through postTrackList into the list.
 * Tapping a row links that track and closes the dialog.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import android.app.Dialog
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.presenter.adapters.track.SelectTrackAdapter

import com.lanvilin.task_manager.tasks.task_edit.presenter.LinkTrackToTaskPresenterImpl
import com.alvorix.lanvilin.R

class LinkTrackToTaskDialog : DialogFragment(), LinkTrackToTaskView {

    /**
     * This stays null when the arguments are absent, and every use goes through ?., so the buttons
     * then do nothing.
     */
    private var presenter: LinkTrackToTaskPresenterImpl? = null

    companion object {
        const val TASK_ID = "TASK_ID"
        fun newInstance(taskId: Int): LinkTrackToTaskDialog {
            val bundle = Bundle()
            bundle.putInt(TASK_ID, taskId)
            val dialog = LinkTrackToTaskDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // activity!! throws if the fragment is not attached.
        val mBuilder = AlertDialog.Builder(activity!!)
        val mInflater = activity!!.layoutInflater
        val mView = mInflater.inflate(R.layout.link_track_to_task_dialog, null)
        mBuilder.setView(mView)



        val btnUpdate = mView.findViewById(R.id.btn_update) as Button
        val btnCancel = mView.findViewById(R.id.btn_cancel) as Button

        // A bundle without the key yields 0, and only absent arguments give null.
        val taskId = arguments?.getInt(TASK_ID)

        taskId?.let { presenter = LinkTrackToTaskPresenterImpl(it) }
        presenter?.onAttachView(this)
        // Tracks load only when the button is pressed, not when the dialog opens.
        btnUpdate.setOnClickListener { presenter?.loadTracks(requireContext()) }
        btnCancel.setOnClickListener { dismiss() }


        val mSaveDialog = mBuilder.create()

        return mSaveDialog

    }

    override fun postTrackList(tracks: List<TrackEntity>) {
        // The list is found through the shown dialog, because the layout belongs to it. The
        // callback's int indexes into this same tracks list.
        dialog?.findViewById<RecyclerView>(R.id.rv_tracks_no_task)?.adapter = SelectTrackAdapter(this, tracks) {
            // linkTrack finishes its database write on the main thread before dismiss runs.
            presenter?.linkTrack(requireContext(), tracks[it])
            dismiss()
        }
    }

}
