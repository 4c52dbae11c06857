/*
 * Turns the stored tracks and the chosen view mode into one Epoxy model per track, either list
 * rows or grid tiles. Each model gets the track's name, end date, coverage width in the user's
 * length unit, favorite flag and preview. It also carries the constructor's two listeners, so a
 * tap on the item reaches OnTrackSelectedListener and a tap on its menu icon reaches
 * OnTrackMenuClick. Empty data builds no models and calls noTrack instead.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import android.content.Context
import android.view.View

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.TrackEntity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Epoxy controller for displaying track entities.
 */
class SavedTrackController(
    private val context: Context,
    private val selectedTrackListener: OnTrackSelectedListener,
    private val onTrackMenuClick: OnTrackMenuClick
) :
    Typed2EpoxyController<List<TrackEntity>, SavedTrackSettings.ViewMode>() {

  /**
   * Shows only the day and short month, e.g. a track ending on 5 March shows as "05 Mar" in an
   * English locale, with no year.
   */
  private val dateFormat: DateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())

  interface OnTrackSelectedListener {
    fun onTrackSelect(trackIndex: Int)
  }
  interface OnTrackMenuClick {
    fun onTrackMenuSelect(anchor: View, trackId: Int, isFavorite: Boolean)
  }

  override fun buildModels(data: List<TrackEntity>, viewMode: SavedTrackSettings.ViewMode) {
    // This check runs on every rebuild, so noTrack is called each time buildModels receives an
    // empty list.
    if (data.isEmpty()) {
      AppboyHelper.GUIDANCE.noTrack(context)
    } else {
      for (track in data) {
        val name = track.name ?: ""

        // The two branches differ only in the model class they create, so a new attribute must be
        // set in both.
        when (viewMode) {
          SavedTrackSettings.ViewMode.LIST -> {
            // foId is both the Epoxy id used to diff rows between builds and the value passed to
            // the selection and menu callbacks.
            val model = SavedTrackModelList_()
                .id(track.foId)
                .trackId(track.foId)
                .trackName(name)
                .trackInfoDate(dateFormat.format(track.endTime))
                .trackInfoHeight(MetricConverter.getShortLength(context).toUserSystemStr(track.coverageWidth))
                .onTrackMenuClick(onTrackMenuClick)
                .onItemClicked { _ -> selectedTrackListener.onTrackSelect(track.foId) }
                .isFavorite(track.favoriteBool)
            // previewBitmap is set only for icon previews, while mapUrl is always copied;
            // drawImage prefers the bitmap when both are present.
            track.trackPreviewImage?.apply {
              if (isIcon())
                model.previewBitmap(icon)
              model.mapUrl(url)
            }
            model.addTo(this)
          }
          SavedTrackSettings.ViewMode.TABLE -> {
            val model = SavedTrackModelGrid_()
                .id(track.foId)
                .trackId(track.foId)
                .trackName(name)
                .trackInfoDate(dateFormat.format(track.endTime))
                .trackInfoHeight(MetricConverter.getShortLength(context).toUserSystemStr(track.coverageWidth))
                .onTrackMenuClick(onTrackMenuClick)
                .onItemClicked { _ -> selectedTrackListener.onTrackSelect(track.foId) }
                .isFavorite(track.favoriteBool)
            track.trackPreviewImage?.apply {
              if (isIcon())
                model.previewBitmap(icon)
              model.mapUrl(url)
            }
            model.addTo(this)
          }
        }


      }
    }

  }
}
