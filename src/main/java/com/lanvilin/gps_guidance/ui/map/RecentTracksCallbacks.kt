/*
 * Declares the handlers a recent-tracks list calls for the save, continue, restore, rename and
 * show-task actions. Each handler receives the RecentTrack the action was taken on.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel

interface RecentTracksCallbacks {
    fun onRecentTrackSaveClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackContinueClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackRestoreClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackRenameClick(recentTrack: RecentTracksViewModel.RecentTrack)
    fun onRecentTrackShowTaskClick(recentTrack: RecentTracksViewModel.RecentTrack)
}
