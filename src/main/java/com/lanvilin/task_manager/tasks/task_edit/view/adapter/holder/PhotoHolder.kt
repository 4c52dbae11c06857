/*
 * Keeps the single image view of a photo item, found once in bindView so later binds reuse it.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class PhotoHolder : EpoxyHolder() {

    lateinit var ivPhotoHolder: ImageView

    override fun bindView(view: View) {
        ivPhotoHolder = view.findViewById(R.id.iv_photo_item)
    }
}
