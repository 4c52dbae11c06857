/*
 * Demo track list actions: load, pick a track, start or finish adding ip and port by hand.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface DemonstrationTracksPresenter : MVPPresenter<DemonstrationTracksView> {
    fun loadTracks()
    fun onDemoTrackSelected(demoTrack: DemonstrationTrack)
    fun onAddedManually(ip: String, port: String)
    fun onAddNewClicked()
}
