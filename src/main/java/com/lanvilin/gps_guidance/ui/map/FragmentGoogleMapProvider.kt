/*
 * Hands the object viewer a map, using the fragment's own map first and the host
 * RecordTrackActivity's map fragment second. If neither exists, the callback is never invoked.
 */
package com.lanvilin.gps_guidance.ui.map

import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.google.android.gms.maps.OnMapReadyCallback
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler

class FragmentGoogleMapProvider(private val fragment: NewTrackParamsFragment):
    ObjectViewerHandler.GoogleMapProvider {

    override fun getMapAsync(onMapReadyCallback: OnMapReadyCallback) {
        val map = fragment.googleMap
            ?: (fragment.activity as? RecordTrackActivity)?.mapFragment?.map
            ?: return

        onMapReadyCallback.onMapReady(map)
    }

}
