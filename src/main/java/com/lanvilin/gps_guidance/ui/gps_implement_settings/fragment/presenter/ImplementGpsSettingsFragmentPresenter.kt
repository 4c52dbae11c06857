/*
 * Holds the implement's width, distance to tractor and offset in memory, loaded from the default
 * SharedPreferences and written back on save. updateValues changes only the in-memory copies;
 * nothing is stored until saveData passes its width check. Results go to the attached view, and
 * are dropped when no view is attached.
 */
package com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.presenter

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.gps_implement_settings.fragment.view.ImplementGpsSettingsView

class ImplementGpsSettingsFragmentPresenter(val context: Context) : BasePresenter<ImplementGpsSettingsView>(),
    ImplementGpsSettingsMvpPresenter {

    private var prefs: SharedPreferences? = null

    private var width = DEFAULT_WIDTH
    private var distToTractor = DEFAULT_DIST_TO_TRACTOR
    private var offset = DEFAULT_OFFSET

    init {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }
    override fun fetchInitialData() {

        // A missing key yields the default, so on first run the view receives 12, 0 and 0.
        width = prefs?.getFloat(
            "gps_implement_width",
            DEFAULT_WIDTH
        )!!

        distToTractor = prefs?.getFloat(
            "gps_implement_dist_to_tractor",
            DEFAULT_DIST_TO_TRACTOR
        )!!

        offset = prefs?.getFloat(
            "gps_implement_offset",
            DEFAULT_OFFSET
        )!!

        // When no view is attached, the values are loaded but not shown.
        mvpView?.onValuesFetched(width, distToTractor, offset)
    }

    override fun updateValues(width: Float, distanceToTractor: Float, offset: Float) {
        this.width = width
        this.distToTractor = distanceToTractor
        this.offset = offset
    }

    override fun saveData() {
        // A zero or negative width writes nothing and skips onValuesSaved, so the screen stays
        // open. Distance and offset are not checked.
        if (width <= 0) {
            mvpView?.showEnterWidthError()
            return
        }

        val editor = prefs?.edit()
        editor?.putFloat("gps_implement_width", width)
        editor?.putFloat(
            "gps_implement_dist_to_tractor",
            distToTractor
        )
        editor?.putFloat("gps_implement_offset", offset)
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor?.apply()

        mvpView?.onValuesSaved()
    }

    companion object {
        const val DEFAULT_WIDTH = 12f
        const val DEFAULT_OFFSET = 0f
        const val DEFAULT_DIST_TO_TRACTOR = 0f
    }
}
