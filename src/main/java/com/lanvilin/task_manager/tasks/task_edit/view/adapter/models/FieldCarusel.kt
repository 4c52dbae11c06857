/*
 * Lays out carousel items in a horizontal, non-reversed LinearLayoutManager, with clipToPadding
 * off so items can scroll under the padding. init installs a LinearSnapHelper factory before
 * super.init runs.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.airbnb.epoxy.Carousel

class FieldCarusel(context: Context) : Carousel(context){

    override fun init() {
        // The factory is set on Carousel globally, so every Carousel created after this also snaps
        // with a LinearSnapHelper.
        Carousel.setDefaultGlobalSnapHelperFactory(object : Carousel.SnapHelperFactory() {
            override fun buildSnapHelper(context: Context?): SnapHelper = LinearSnapHelper()
        })
        super.init()
    }

    private var linearLayoutManager: LinearLayoutManager? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        clipToPadding = false
        return manager.apply {
            linearLayoutManager = this
        }
    }

}
