/*
 * View contract of the language list: show the whole list, then redraw two rows given their old
 * and new positions.
 */
package com.lanvilin.task_manager.language

import com.lanvilin.gps_guidance.view.MVPView

interface SelectLanguageView : MVPView {
    fun showLanguages(list: MutableList<LanguageModel>)
    fun updateAtPosition(oldPosition: Int, newPosition: Int)
}
