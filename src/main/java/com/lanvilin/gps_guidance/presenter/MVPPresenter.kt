package com.lanvilin.gps_guidance.presenter

import com.lanvilin.gps_guidance.view.MVPView

/**
 * A presenter bound to one view between onAttachView and onDetachView.
 */
interface MVPPresenter<View : MVPView> {
    fun onAttachView(view: View)
    fun onDetachView()
}
