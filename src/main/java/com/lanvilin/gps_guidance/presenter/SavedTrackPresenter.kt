package com.lanvilin.gps_guidance.presenter

import com.lanvilin.gps_guidance.view.SavedTrackView

/**
 * Loads, sorts, filters and edits the tracks of one field for a SavedTrackView.
 */
interface SavedTrackPresenter : MVPPresenter<SavedTrackView> {
    fun onViewCreated()
    fun setSelectedTrackId(trackId: Int)
    fun deleteTrack()
    fun changeViewMode()
    fun getSelectedTrackName(): String
    fun changeSortMethod()
    fun markAsFavorite()
    fun editTrackName(newName: String)
    fun filterTrackListByName(text: String)
    fun resetFilter()
}
