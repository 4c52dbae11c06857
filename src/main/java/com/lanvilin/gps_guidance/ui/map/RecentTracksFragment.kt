/*
 * Lists recorded tracks in pages, lets the user select or delete them, and draws one track's
 * coverage as a polygon overlay on a Google map. Rows come from RecentTracksController, fed by the
 * view model's LiveData. The selection lives in the view model, so it outlasts the view. Public
 * methods that use viewModel need onViewCreated to have run first.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.databinding.FragmentRecentTracksBinding
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.google.android.gms.maps.GoogleMap
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.OnRecentTrackDelete
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTrackBundle
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTracksController
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_

/**
 * The recent tracks sheet of the record track screen. The list shares the activity's
 * RecentTracksViewModel; clicks on an entry go to the activity through RecentTracksCallbacks.
 * The selected (else the newest) track's coverage is drawn on the map once it is given.
 */
class RecentTracksFragment : Fragment() {

    /**
     * This is non-null only between onCreateView and onDestroyView; code that reaches the views
     * uses ?. so calls outside that window do nothing.
     */
    private var binding: FragmentRecentTracksBinding? = null
    private lateinit var viewModel: RecentTracksViewModel
    private lateinit var controller: RecentTracksController
    private var googleMap: GoogleMap? = null
    /**
     * The one coverage overlay on the map; it is replaced on each draw and removed along with the
     * view.
     */
    private var trackOverlay: MultiPolygonOverlay? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentRecentTracksBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(RecentTracksViewModel::class.java)

        controller = RecentTracksController(requireContext(), "").apply {
            activity = requireActivity()
            // This is null when the activity does not implement RecentTracksCallbacks.
            recentTracksCallbacks = requireActivity() as? RecentTracksCallbacks
            // Binding the pagination row asks the view model for the next page, which happens when
            // the row comes into view.
            paginationLoaderModel = PaginationLoaderModel_()
                .id("recent_tracks_pagination")
                .onBind { _, _, _ -> viewModel.onLoadNextPage() }
            onDeletedTrackClicked = object : OnRecentTrackDelete {
                override fun onRecentTrackDeleteClick(recentTrack: RecentTracksViewModel.RecentTrack) {
                    viewModel.deleteTrack(requireContext().contentResolver, recentTrack)
                }
            }
            // A new selection is stored in the view model, marked in the controller by foId, and
            // drawn at once if a map is set.
            onChangeSelectedTrack = { recentTrack ->
                viewModel.selectedRecentTrack = recentTrack
                selectedTrackId = recentTrack.track.foId
                showGeometry(recentTrack)
            }
        }
        binding?.list?.adapter = controller.adapter

        // Each list update redraws: the kept selection if there is one, otherwise the first entry.
        viewModel.recentTracks.observe(viewLifecycleOwner) { tracks ->
            controller.setData(RecentTrackBundle(tracks))
            showFirstGeometry()
        }
        viewModel.savingTrackStatus.observe(viewLifecycleOwner) { status ->
            controller.savingStatus = status
        }
        viewModel.loadTracks()
    }

    /**
     * This only stores the map; call showFirstGeometry afterwards to draw on it.
     */
    fun setGoogleMap(map: GoogleMap?) {
        googleMap = map
    }

    /** Draws the selected track, or the newest one when none is selected. */
    fun showFirstGeometry() {
        val recentTrack = viewModel.selectedRecentTrack
            ?: viewModel.recentTracks.value?.firstOrNull()
            ?: return
        showGeometry(recentTrack)
    }

    /** While the ruler is on, the sheet and the drawn track are hidden. */
    fun setRulerState(isRulerOn: Boolean) {
        binding?.root?.visibility = if (isRulerOn) View.GONE else View.VISIBLE
        trackOverlay?.setVisible(!isRulerOn)
    }

    fun reloadTracks() {
        viewModel.reloadTracks()
    }

    private fun showGeometry(recentTrack: RecentTracksViewModel.RecentTrack) {
        // Without a map nothing changes, and the old overlay stays too.
        val map = googleMap ?: return
        trackOverlay?.remove()
        // A track with no buffer leaves trackOverlay null, so the previous coverage is gone and
        // nothing replaces it.
        trackOverlay = recentTrack.track.buffer?.let { buffer ->
            MultiPolygonOverlay(MapOptionsFactory.newTrackCoverageOptions(), buffer).also { it.add(map) }
        }
    }

    override fun onDestroyView() {
        // The overlay is removed before the binding goes, so a rebuilt view starts with no
        // coverage left on the map.
        trackOverlay?.remove()
        trackOverlay = null
        binding = null
        super.onDestroyView()
    }
}
