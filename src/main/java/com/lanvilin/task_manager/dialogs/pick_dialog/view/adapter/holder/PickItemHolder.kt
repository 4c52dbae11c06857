/*
 * Epoxy holder that looks up the row container, text and image views once, so the model's bind can
 * write to them directly. The lateinit fields throw if they are read before bindView has run.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class PickItemHolder : EpoxyHolder() {
    // Find View References
    lateinit var tvPickText: TextView
    lateinit var ivPickImage: ImageView
    lateinit var llPickItem: LinearLayout

    override fun bindView(view: View) {
        llPickItem = view.findViewById(R.id.ll_pick_item)
        tvPickText = view.findViewById(R.id.tv_pick_item_text)
        ivPickImage = view.findViewById(R.id.iv_pick_item_image)
    }


}
