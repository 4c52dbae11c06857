package com.lanvilin.gps_guidance.ui.settings.builder

/**
 * Builds preference rows from PreferenceItem descriptions; a header gives the section its title.
 */
interface PreferenceFactory {
    fun buildPreferenceSection(header: PreferenceItem?, items: List<PreferenceItem>)
}
