package com.lanvilin.gps_guidance.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanvilin.gps_guidance.fragment.PreferencesMainFragment

/**
 * The legacy settings page: shows PreferencesMainFragment (a platform PreferenceFragment) over the
 * whole window. The page restarts itself after a language change to reload its texts.
 */
class GpsGuidancePreferencesPage : AppCompatActivity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .replace(android.R.id.content, PreferencesMainFragment())
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
