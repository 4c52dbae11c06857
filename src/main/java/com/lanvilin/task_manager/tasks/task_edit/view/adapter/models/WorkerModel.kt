package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.WorkerHolder
import com.alvorix.lanvilin.R

/**
 * Model that holds info about worker or group of workers.
 */
@EpoxyModelClass(layout = R.layout.task_workers_row_n)
abstract class WorkerModel : EpoxyModelWithHolder<WorkerHolder>() {

    /**
     * Worker name.
     */
    @EpoxyAttribute
    var workerName: String = ""

    /**
     * Short name of worker.
     */
    @EpoxyAttribute
    var workerShortName: String = ""

    /**
     * Mark if split should be showed under the model.
     */
    @EpoxyAttribute
    @JvmField
    var showSplit = true

    /**
     * Bind model to holder.
     */
    override fun bind(holder: WorkerHolder) {
        // Bind sets no listeners, so there is nothing to clear when the row is unbound.
        super.bind(holder)
        holder.tvWorkerName.text = workerName
        holder.tvWorkerShort.text = workerShortName
        // GONE rather than INVISIBLE, so a row without a splitter takes no extra height.
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE

    }
}
