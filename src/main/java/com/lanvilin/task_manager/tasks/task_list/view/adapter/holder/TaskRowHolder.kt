/*
 * Caches every child view of one task row, so models can update the row on each bind without
 * repeated lookups. It holds the operation icon, name and info text, the row container, the two
 * splitters, the selection checkbox, the menu icon and the progress bar. All of these are set
 * together in bindView.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskRowHolder : EpoxyHolder() {
    lateinit var ivTaskOperation: ImageView
    lateinit var tvTaskName: TextView
    lateinit var tvTaskInfo: TextView
    lateinit var llTaskRow: LinearLayout
    lateinit var vSplitter: View
    lateinit var vSplitterLast: View
    lateinit var cbTaskSelect: CheckBox
    lateinit var ivMenu: ImageView
    lateinit var progressBar: ProgressBar

    /**
     * Each findViewById here must match an id in the row layout, or the field gets null and a
     * later access fails.
     */
    override fun bindView(view: View) {
        ivTaskOperation = view.findViewById(R.id.iv_task_operation)
        tvTaskName = view.findViewById(R.id.tv_task_name)
        // The info text is bound to the view with the tv_task_progress id, not to a view named
        // after the field.
        tvTaskInfo = view.findViewById(R.id.tv_task_progress)
        llTaskRow = view.findViewById(R.id.ll_task_row)
        vSplitter = view.findViewById(R.id.v_splitter)
        vSplitterLast = view.findViewById(R.id.v_splitter_last)
        cbTaskSelect = view.findViewById(R.id.cb_task_select)
        // The menu icon comes from the iv_additional_menu_icon id.
        ivMenu = view.findViewById(R.id.iv_additional_menu_icon)
        progressBar = view.findViewById(R.id.pb_task_progress)
    }
}
