/*
 * An activity that pairs a PoiEditFragment form with a PoiMapFragment and relays between them.
 * readExtras copies the launch extras into fields and initControls inflates the layout. initData
 * then adds both fragments into R.id.content and R.id.geometry, so the layout has to be in place
 * before initData runs. Coordinates entered by hand go to both fragments, a tapped marker goes
 * only to the form, and save asks the form whether it stored the POI.
 */
package com.lanvilin.task_manager.poi

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.PoiEditActivityBinding
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest
import com.alvorix.lanvilin.sidebar.SidebarOnClickListener

/**
 * Point-of-interest editor: the POI's form (poi_id, or lat/lon and entity_type_id for a new one)
 * over its map.
 */
class PoiEditActivity : BaseToolBarActivity(), PoiListener, SidebarOnClickListener {

    /**
     * -1 marks a new POI; initData then builds the map from lat, lon and entityTypeId instead of
     * from an id.
     */
    private var poiId = -1L
    private var entityTypeId = -1
    private var lat = 0.0
    private var lon = 0.0
    private lateinit var binding: PoiEditActivityBinding
    private var editFragment: PoiEditFragment? = null
    private var mapFragment: PoiMapFragment? = null

    override fun readExtras(extras: Bundle?): Boolean {
        if (extras != null) {
            // Absent keys leave -1 for the two ids and 0.0 for the coordinates.
            poiId = extras.getLong(EXTRA_POI_ID, -1L)
            entityTypeId = extras.getInt("entity_type_id", -1)
            lat = extras.getDouble("lat")
            lon = extras.getDouble("lon")
        }
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_close)
        setTitle(R.string.poi)
        binding = PoiEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideFloatingActions()
    }

    override fun initData() {
        // Fragments the manager already holds under these tags, as after a recreation, are reused
        // so that no second copy is added.
        editFragment = supportFragmentManager.findFragmentByTag(FORM_TAG) as? PoiEditFragment
        mapFragment = supportFragmentManager.findFragmentByTag(MAP_TAG) as? PoiMapFragment
        if (editFragment == null) {
            editFragment = PoiEditFragment.newInstance(poiId, entityTypeId, lat, lon).also { addFragment(it, FORM_TAG, R.id.content) }
        }
        if (mapFragment == null) {
            val map = if (poiId != -1L) PoiMapFragment.newInstance(poiId) else PoiMapFragment.newInstance(lat, lon, entityTypeId)
            mapFragment = map.also { addFragment(it, MAP_TAG, R.id.geometry) }
        }
        // The result is set before any save, so the caller gets RESULT_OK whether or not the POI
        // was saved.
        setResult(Activity.RESULT_OK)
    }

    /** Save in the toolbar; the base toolbar hands it to onSaveClick. */
    override fun setupOptionsMenu(menu: Menu) {
        super.setupOptionsMenu(menu)
        addMenu(menu.findItem(R.id.menu_save))
    }

    override fun onSaveClick() {
        // A false result, or a missing form, keeps the screen open.
        if (editFragment?.savePoi() == true) finish()
    }

    override fun onDeleteClick() {}

    override fun onLatLonAdd(lat: Double, lon: Double) {
        editFragment?.onLatLonAdd(lat, lon)
        mapFragment?.setPoi(com.google.android.gms.maps.model.LatLng(lat, lon))
    }

    override fun onMarkerClick(poi: PointOfInterest) {
        editFragment?.onMarkerClick(poi)
    }

    companion object {
        const val EXTRA_POI_ID = "poi_id"
        private const val FORM_TAG = "PoiEditFragment"
        private const val MAP_TAG = "PoiMapFragment"
    }
}
