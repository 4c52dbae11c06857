/*
 * Presenter contract of the language list: load the languages, then handle a tap at a list
 * position.
 */
package com.lanvilin.task_manager.language

import com.lanvilin.gps_guidance.presenter.MVPPresenter

interface SelectLanguagePresenter : MVPPresenter<SelectLanguageView> {
    fun loadLanguages()
    fun onLanguageClick(position: Int)
}
