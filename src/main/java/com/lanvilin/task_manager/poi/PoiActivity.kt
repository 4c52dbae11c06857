/*
 * Hosts a POI list fragment in the content area and a POI map fragment in the bottom sheet and
 * keeps them in step: each refresh goes to both. Search text reaches only the list, while typed
 * coordinates and the record button reach only the map. A chosen period is saved to the settings
 * before the refresh that reads it.
 */
package com.lanvilin.task_manager.poi

import android.content.Intent
import android.os.Bundle
import com.lanvilin.task_manager.core.search.SearchListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.MapListActivityBinding
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.viewcomp.FilterPeriodSelectListener
import mobi.lanvilin.sync.document.SyncCase

/**
 * Points of interest: the list of POIs over their map. A tapped marker opens the POI in the
 * editor; the map's "next" after placing a point opens the editor for a new one.
 */
class PoiActivity : BaseSidebarActivity(), SearchListener, PoiListener, FilterPeriodSelectListener {

    private lateinit var binding: MapListActivityBinding
    private var listFragment: PoiListFragment? = null
    private var mapFragment: PoiMapFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.poi)
        binding = MapListActivityBinding.inflate(layoutInflater, taskContainer, false)
        setContentView(binding.root)
        listFragment = supportFragmentManager.findFragmentById(R.id.content) as? PoiListFragment
        mapFragment = supportFragmentManager.findFragmentById(R.id.bottom_sheet) as? PoiMapFragment
        // Restored fragments are found by their containers; if either is missing both are
        // replaced, so a lone restored fragment is never kept without its partner.
        if (listFragment == null || mapFragment == null) {
            val list = PoiListFragment().also { listFragment = it }
            val map = PoiMapFragment.newInstance(-1L).also { mapFragment = it }
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, list)
                .replace(R.id.bottom_sheet, map)
                .commit()
        }
        // The safe call makes the button do nothing while no map fragment is held.
        binding.fabRecord.setOnClickListener { mapFragment?.putPoiByLocation() }
        hideFloatingActions()
    }

    override fun onDocumentsUpdate(syncCase: SyncCase, isNeedUpdate: Boolean) {
        // Sync updates that report no change do not reload the fragments.
        if (isNeedUpdate) refreshListAdapter()
    }

    override fun refreshListAdapter() {
        listFragment?.refreshListAdapter()
        mapFragment?.contentChanged()
    }

    override fun search(searchString: String) {
        super.search(searchString)
        // The base search runs first; the map is not filtered.
        listFragment?.search(searchString)
    }

    override fun onLatLonAdd(lat: Double, lon: Double) {
        mapFragment?.setPoi(com.google.android.gms.maps.model.LatLng(lat, lon))
    }

    override fun onMarkerClick(poi: PointOfInterest) {
        // The id goes in as a Long, and the editor's result comes back under REQUEST_EDIT.
        startActivityForResult(
            Intent(this, PoiEditActivity::class.java).putExtra(PoiEditActivity.EXTRA_POI_ID, poi.foId.toLong()),
            REQUEST_EDIT
        )
    }

    /** The POI list and map read the period from the settings, so it is stored there. */
    override fun onPeriodSelect(startDate: Long, endDate: Long) {
        lanviLinSettings.setPref(lanviLinSettings.POI_START_DATE, startDate)
        lanviLinSettings.setPref(lanviLinSettings.POI_END_DATE, endDate)
        refreshListAdapter()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads for every request and result code, a cancelled edit included.
        refreshListAdapter()
    }

    private companion object {
        const val REQUEST_EDIT = 1
    }
}
