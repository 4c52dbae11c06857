/*
 * Base for view-binding fragments that are handed a GoogleMap through attachMap, keep it in gMap,
 * and drop it again when detached.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.maps.GoogleMap

abstract class MapManageFragment<Binding : ViewBinding>(
    contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {

    protected var gMap: GoogleMap? = null

    open fun attachMap(gMap: GoogleMap) {
        this.gMap = gMap
    }

    override fun onDetach() {
        super.onDetach()

        gMap = null
    }
}
