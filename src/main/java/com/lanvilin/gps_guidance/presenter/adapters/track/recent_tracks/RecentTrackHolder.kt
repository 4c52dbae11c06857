/*
 * Holds the views of one recent-track card so the Epoxy model can set them directly; Epoxy calls
 * bindView with the card view when it creates the holder.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

/**
 * Views of one recent-track card (card_recent_track_short).
 */
class RecentTrackHolder : EpoxyHolder() {
    /**
     * Every field is lateinit, so reading one before bindView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: View
    lateinit var tvTrackTitle: TextView
    lateinit var tvTrackDescription: TextView
    lateinit var tvDate: TextView
    lateinit var tvTrackDistance: TextView
    lateinit var ivTaskTrackPreview: ImageView
    lateinit var ivMenuBtn: ImageView
    lateinit var selectedIcon: ImageView
    lateinit var ivUnsavedTrack: ImageView
    lateinit var ivSavingTrack: ImageView
    /**
     * A ViewAnimator shows one child at a time, so the details area displays only one of its
     * children at once.
     */
    lateinit var animatorDetails: ViewAnimator
    lateinit var llContinue: View
    lateinit var btnDetails: TextView
    lateinit var pbDetails: View
    lateinit var tvSavingProgress: TextView

    override fun bindView(view: View) {
        // findViewById also matches the root itself, so container may be the card root or a view
        // inside it.
        container = view.findViewById(R.id.recent_track_container)
        tvTrackTitle = view.findViewById(R.id.tvTrackTitle)
        tvTrackDescription = view.findViewById(R.id.tvTrackDescription)
        tvDate = view.findViewById(R.id.tvDate)
        tvTrackDistance = view.findViewById(R.id.tvTrackDistance)
        ivTaskTrackPreview = view.findViewById(R.id.ivTaskTrackPreview)
        ivMenuBtn = view.findViewById(R.id.ivMenuBtn)
        selectedIcon = view.findViewById(R.id.selectedIcon)
        ivUnsavedTrack = view.findViewById(R.id.ivUnsavedTrack)
        ivSavingTrack = view.findViewById(R.id.ivSavingTrack)
        animatorDetails = view.findViewById(R.id.animatorDetails)
        llContinue = view.findViewById(R.id.llContinue)
        btnDetails = view.findViewById(R.id.btnDetails)
        pbDetails = view.findViewById(R.id.pbDetails)
        tvSavingProgress = view.findViewById(R.id.tvSavingProgress)
    }
}
