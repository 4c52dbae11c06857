package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks

import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel

/**
 * The recent tracks the controller shows, newest first, and whether the next page is being
 * loaded (the loader row is shown only while it is not).
 */
data class RecentTrackBundle(
    val data: MutableList<RecentTracksViewModel.RecentTrack>,
    val showPaginationLoad: Boolean = false
)

/**
 * Told when delete is chosen in a recent track's menu.
 */
interface OnRecentTrackDelete {
    fun onRecentTrackDeleteClick(recentTrack: RecentTracksViewModel.RecentTrack)
}
