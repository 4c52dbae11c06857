/*
 * Calls the demo track presenter makes: show tracks, close the screen, open manual entry.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration

import com.lanvilin.gps_guidance.view.MVPView

interface DemonstrationTracksView : MVPView {
    fun setData(demoTracks: List<DemonstrationTrack>)
    fun finishActivity()
    fun showAddManually()
}
