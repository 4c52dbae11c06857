/*
 * Caches the views of one saved-track row or tile so SavedTrackModel.bind can fill them without
 * looking them up again.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class Holder : EpoxyHolder() {

    lateinit var cvTrackRow: CardView
    lateinit var tvTrackName: TextView
    lateinit var tvTrackInfoDate: TextView
    lateinit var tvTrackInfoHeight: TextView
    lateinit var ivTrackPreview: ImageView
    lateinit var ivFavorite: ImageView
    lateinit var ivMenu: ImageView

    /**
     * Epoxy calls this once per holder; the fields are lateinit, so reading any of them before
     * this runs throws.
     */
    override fun bindView(view: View) {
        cvTrackRow = view.findViewById(R.id.cv_track_row)
        tvTrackName = view.findViewById(R.id.tv_track_name)
        tvTrackInfoDate = view.findViewById(R.id.tv_track_info_date)
        tvTrackInfoHeight = view.findViewById(R.id.tv_track_info_height)
        ivTrackPreview = view.findViewById(R.id.iv_track_preview)
        ivFavorite = view.findViewById(R.id.iv_track_favorite)
        ivMenu = view.findViewById(R.id.iv_track_menu)
    }
}
