/*
 * Map fragment for the route details page. It reuses the base fields map but keeps only the
 * location button, which moves to the bottom start corner. Centering is handed to the host through
 * onCenterMap, and the map does not follow location updates.
 */
package com.alvorix.lanvilin.fragments

import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.alvorix.lanvilin.R

/**
 * Shows fields on map on the route details page with fewer control buttons
 */
class RouteDetailsMapFragment : FieldsGoogleMapFragment() {

    /**
     * Set by the host and may stay null. It is called on each location button tap, before the lock
     * is turned on.
     */
    var onCenterMap: (() -> Unit)? = null

    init {
        // Set in the constructor, so the flag already holds before any lifecycle callback of the
        // base class runs.
        fieldsRevealed = true
    }

    override fun setMapControlsVisible(visible: Boolean) {
        if (visible) fabLocation?.show() else fabLocation?.hide()
        // The GPS status button and the subscription view stay gone whatever visible is; only the
        // location button follows it.
        btnGpsStatus?.visibility = View.GONE
        subscriptionViewFragment?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // move the location button to the bottom start corner
        fabLocation?.let {
            // The cast holds only while the button's parent is a RelativeLayout. The right-edge
            // rule is removed so that it cannot pull against the start rule added next.
            val params = it.layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.ALIGN_PARENT_START)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            it.layoutParams = params

            // A listener set here replaces any click listener set earlier on the same button.
            it.setOnClickListener {
                onCenterMap?.invoke()
                setLocationLocked(true)
            }
        }
    }

    override fun onShownLocationChanged(location: Location) {
        /* the map is not re-centered on location change */
    }

    override fun setLocationLocked(locked: Boolean) {
        locationLocked = locked
        // When locked, the button is tinted with the locked colour; when unlocked, 0 is passed in
        // place of that colour.
        fabLocation?.setColorFilter(if (locationLocked) {
            resources.getColor(R.color.map_controls_locked)
        } else {
            0
        })
    }
}
