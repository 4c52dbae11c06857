/*
 * The contract through which the saved-track presenter hands its screen a track list together with
 * how to show it.
 */
package com.lanvilin.gps_guidance.view

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings

/**
 * The saved-track list screen as its presenter sees it.
 */
interface SavedTrackView : MVPView {
    /**
     * Each call carries the full list along with the view mode, sort method, field and filter
     * flag.
     */
    fun setTracks(
        tracks: List<TrackEntity>,
        viewMode: SavedTrackSettings.ViewMode,
        sortMethod: SavedTrackSettings.SortMethod,
        field: FieldEntity,
        isTrackListFiltered: Boolean
    )
}
