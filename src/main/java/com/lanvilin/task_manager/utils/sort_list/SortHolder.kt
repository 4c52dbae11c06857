/*
 * An Epoxy holder for one sort list row that bindView fills by looking up each view once.
 * SortModel.bind then writes text, icons, click handling and visibility through these fields.
 */
package com.lanvilin.task_manager.utils.sort_list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SortHolder : EpoxyHolder() {
    /**
     * These lateinit fields throw if they are read before bindView has run on the row's view.
     */
    lateinit var tvSortHeader: TextView
    lateinit var tvSortType: TextView
    lateinit var llSort: LinearLayout
    lateinit var ivSortDirection: ImageView
    lateinit var vSplitter: View


    override fun bindView(view: View) {
        tvSortHeader = view.findViewById(R.id.tv_sort_item_name)
        tvSortType = view.findViewById(R.id.tv_sort_type_text)
        llSort = view.findViewById(R.id.ll_sort_row)
        ivSortDirection = view.findViewById(R.id.iv_sort_type_direction)
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
