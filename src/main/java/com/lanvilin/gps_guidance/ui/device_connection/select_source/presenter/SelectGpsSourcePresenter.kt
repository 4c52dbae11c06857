/*
 * Presenter contract for choosing a GPS source, tied to SelectGpsSourceView through MVPPresenter,
 * with provider, store and beta-consent actions.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceView

interface SelectGpsSourcePresenter : MVPPresenter<SelectGpsSourceView> {
    fun getProvider()
    fun saveInternalProvider()
    fun goToStore()
    fun onASBBetaAgreed()
}
