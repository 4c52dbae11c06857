/*
 * The presenter hands it the loaded values, confirms a save, or reports a bad width.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view

import com.lanvilin.gps_guidance.view.MVPView

interface ImplementGpsSettingsView : MVPView {
    fun onValuesFetched(width: Float, distToTractor: Float, offset: Float)
    fun onValuesSaved()
    fun showEnterWidthError()
}
