/*
 * Holds the single splitter view of a free-space row, looked up once in bindView for its Epoxy
 * model.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.holder

import android.view.View

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FreeSpaceHolder : EpoxyHolder() {
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
