/*
 * Image helpers for ImageView: a remote URL is loaded through Glide with a placeholder and disk
 * caching of the original data, while a local file is set directly as a file URI.
 */
@file:JvmName("ImageViewKt")

package com.lanvilin.task_manager.core.extension

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alvorix.lanvilin.R
import java.io.File

const val IMAGE_URL = "http://images.example:9080/image-service/resource/image/app_android/"
fun ImageView.loadImageUrl(url: String, placeholder: Int = R.drawable.ic_person) {
    Glide
        .with(this)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .placeholder(placeholder)
        .into(this)
}
fun ImageView.loadImageFile(file: File){
    // Decoded on the calling thread, with no caching or placeholder, unlike loadImageUrl.
    setImageURI(Uri.fromFile(file.absoluteFile))
}
