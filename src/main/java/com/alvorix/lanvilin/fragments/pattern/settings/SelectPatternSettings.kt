/*
 * Keeps the pattern-selection screen's view mode in a private preferences file. Nothing stored yet
 * reads as TABLE when the is_tablet resource is true and LIST otherwise, and each read turns the
 * stored string back into the enum.
 */
package com.alvorix.lanvilin.fragments.pattern.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.alvorix.lanvilin.R

class SelectPatternSettings(context: Context) {

    private val isTablet = context.resources.getBoolean(R.bool.is_tablet)
    private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) "TABLE" else "LIST"

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(SHARED_FILENAME, Context.MODE_PRIVATE)

    var viewMode: ViewMode
        get() = sharedPreferences.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT)!!
                    .let { ViewMode.valueOf(it) }
        set(value) = sharedPreferences.edit {
            putString(PREF_KEY_VIEW_MODE, value.name)
        }

    /**
     * Constant names are what gets stored and parsed, so renaming a constant makes values saved
     * earlier fail in valueOf.
     */
    enum class ViewMode {
        LIST,
        TABLE
    }

    companion object {
        private const val SHARED_FILENAME = "com.alvorix.lanvilin.fragments.pattern.settings.selectpattern"
        private const val PREF_KEY_VIEW_MODE = "view_mode"
    }

}
