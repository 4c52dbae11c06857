/*
 * Caches the views of one track row, including a menu icon and the row container, so a model can
 * set text, images and clicks without searching the tree again. bindView assigns all six fields
 * once, before any model reads them.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class TaskTrackHolder : EpoxyHolder() {

    lateinit var ivTrackPreview: ImageView

    lateinit var tvTrackName: TextView

    lateinit var tvTrackInfo: TextView

    lateinit var vSplitter: View

    lateinit var cvTrackRow: LinearLayout

    lateinit var ivTaskTrackMenu: ImageView

    override fun bindView(view: View) {
        ivTrackPreview = view.findViewById(R.id.iv_task_track_preview)
        tvTrackName = view.findViewById(R.id.tv_task_track_name)
        tvTrackInfo = view.findViewById(R.id.tv_task_track_info)
        vSplitter = view.findViewById(R.id.v_splitter)
        // The layout must declare a LinearLayout, or a subclass of it, under this id. Any other
        // type fails with a cast error here.
        cvTrackRow = view.findViewById(R.id.cv_track_row)
        ivTaskTrackMenu = view.findViewById(R.id.iv_task_track_menu)
    }

}
