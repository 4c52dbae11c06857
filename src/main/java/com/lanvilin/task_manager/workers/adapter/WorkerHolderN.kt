/*
 * Caches the child views of one worker glossary row so WorkerModelN can fill them on each bind
 * without searching the view tree again.
 */
package com.lanvilin.task_manager.workers.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

/**
 * Every field is lateinit, so none may be read before bindView has run for this holder; reading
 * one earlier throws.
 */
class WorkerHolderN : EpoxyHolder() {
    lateinit var clWorkerGlossaryItem: ConstraintLayout
    lateinit var ivWorkerGlossaryItemAvatar: ImageView
    lateinit var tvWorkerGlossaryItemShortName: TextView
    lateinit var tvWorkerGlossaryItemName: TextView
    lateinit var tvWorkerGlossaryItemPosition: TextView
    lateinit var chbWorkerGlossaryItem: CheckBox

    /**
     * Runs once per created row view, and the six lookups tie each field to an id in the row
     * layout.
     */
    override fun bindView(itemView: View) {
        clWorkerGlossaryItem = itemView.findViewById(R.id.cl_worker_glossary_item)
        ivWorkerGlossaryItemAvatar = itemView.findViewById(R.id.iv_worker_glossary_item_avatar)
        tvWorkerGlossaryItemShortName =
            itemView.findViewById(R.id.tv_worker_glossary_item_short_name)
        tvWorkerGlossaryItemName = itemView.findViewById(R.id.tv_worker_glossary_item_name)
        tvWorkerGlossaryItemPosition = itemView.findViewById(R.id.tv_worker_glossary_item_position)
        chbWorkerGlossaryItem = itemView.findViewById(R.id.chb_worker_glossary_item)
    }
}
