/*
 * Presenter for implement GPS settings: it fetches the stored values, takes edited width, distance
 * to tractor and offset as floats, and saves them.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView

interface ImplementGpsSettingsMvpPresenter : MVPPresenter<ImplementGpsSettingsView> {
    fun fetchInitialData()
    fun updateValues(width: Float, distanceToTractor: Float, offset: Float)
    fun saveData()
}
