/*
 * Maps integer preference ids to one of a fixed set of singleton preference types, each of which
 * carries a title string resource and a description string resource.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_settings

import com.alvorix.lanvilin.R

sealed class PrefType(val id: Int) {

    companion object {
        /**
         * Any unknown id, such as 1 or 5, falls back to Navigation instead of failing.
         */
        fun getTypeById(id: Int): PrefType = when (id) {
            Navigation.id -> Navigation
            GPSFrequency.id -> GPSFrequency
            GPSQuality.id -> GPSQuality
            else -> Navigation
        }
    }
    abstract val titleResId: Int
    abstract val descriptionResId: Int

    object Navigation : PrefType(2) {
        override val titleResId: Int = R.string.pref_gps_nav_tolerance
        override val descriptionResId: Int = R.string.navigation_tolerance
    }

    object GPSFrequency : PrefType(3) {
        override val titleResId: Int = R.string.pref_gps_frequency_title
        override val descriptionResId: Int = R.string.gps_frequency_description
    }

    // No description for the fix quality preference
    object GPSQuality : PrefType(4) {
        override val titleResId: Int = R.string.pref_gps_fix_quality_title
        /**
         * -1 marks that there is no description, so any code reading descriptionResId must test
         * for it before resolving the resource.
         */
        override val descriptionResId: Int = -1
    }
}
