/*
 * Holds the views of one worker row so an Epoxy model can fill them without repeated lookups. Each
 * lateinit field is resolved once in bindView, so reading any of them before bindView runs throws
 * UninitializedPropertyAccessException.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class WorkerHolder : EpoxyHolder() {
    lateinit var llWorkerContainer: LinearLayout
    lateinit var clWorkerShort: ConstraintLayout
    lateinit var tvWorkerShort: TextView
    lateinit var tvWorkerName: TextView
    lateinit var vSplitter: View

    /**
     * Epoxy calls this once per inflated view, before any bind.
     */
    override fun bindView(view: View) {
        llWorkerContainer = view.findViewById(R.id.ll_worker_container)
        clWorkerShort = view.findViewById(R.id.cl_worker_short)
        tvWorkerShort = view.findViewById(R.id.tv_worker_short)
        tvWorkerName = view.findViewById(R.id.tv_worker_name)
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
