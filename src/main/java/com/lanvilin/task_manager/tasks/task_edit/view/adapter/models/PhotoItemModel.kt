/*
 * Shows one photo attachment as a center-cropped thumbnail. Glide loads it from the url when one
 * is set, otherwise from a file in the attachments folder named by the attachment. Taps on the
 * image go to the given listener.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.PhotoHolder
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import java.io.File

@EpoxyModelClass(layout = R.layout.item_photo_holder)
abstract class PhotoItemModel : EpoxyModelWithHolder<PhotoHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var imageName: String? = null

    @JvmField
    @EpoxyAttribute
    var isGeoJson: Boolean = false

    @EpoxyAttribute
    var onPhotoClick: View.OnClickListener? = null

    override fun bind(holder: PhotoHolder) {
        super.bind(holder)
        // Any non-null url starts a load here. Both loads use disk caching of all data and show
        // the same placeholder while loading.
        imageUrl?.let {
            Glide.with(holder.ivPhotoHolder.context)
                .load(it)
                .apply(
                    RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_photo_placeholder)
                    .centerCrop()
                )
                .into(holder.ivPhotoHolder)
        }
        // Taken only when the url is null or empty and a name exists; because it targets the same
        // view, Glide drops any earlier request from the block above. The path is the folder
        // constant followed directly by the name, so the constant has to end with a separator.
        if (imageUrl.isNullOrEmpty() && imageName != null) {
            // Glide reads and decodes the file off the main thread. If the file cannot be decoded,
            // the placeholder stays.
            Glide.with(holder.ivPhotoHolder.context)
                .load(File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + imageName))
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_photo_placeholder)
                        .centerCrop()
                )
                .into(holder.ivPhotoHolder)
        }
        // The listener is read on each tap rather than at bind, and a null one makes the tap do
        // nothing.
        holder.ivPhotoHolder.setOnClickListener {
            onPhotoClick?.onClick(it)
        }
    }
}
