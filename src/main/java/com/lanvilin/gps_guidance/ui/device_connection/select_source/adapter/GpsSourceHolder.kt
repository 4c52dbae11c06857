/*
 * Caches one list row's image, text and container views, looked up by id when Epoxy binds the
 * holder to a new view. GpsSourceModel.bind reads these fields, so they must not be touched before
 * bindView has run, or the lateinit access throws.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class GpsSourceHolder : EpoxyHolder() {
    lateinit var ivGpsSourceImage: ImageView
    lateinit var tvGpsSourceName: TextView
    lateinit var tvGpsSourceValue: TextView
    lateinit var ivSourceStatus: ImageView
    lateinit var clGpsSourceItem: ConstraintLayout

    override fun bindView(view: View) {
        ivGpsSourceImage = view.findViewById(R.id.iv_gps_source_image)
        tvGpsSourceName = view.findViewById(R.id.gps_source_name)
        tvGpsSourceValue = view.findViewById(R.id.gps_source_value)
        ivSourceStatus = view.findViewById(R.id.iv_source_status)
        clGpsSourceItem = view.findViewById(R.id.cl_gps_source_item)
    }
}
