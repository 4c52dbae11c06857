/*
 * Stores the saved-routes screen's view mode, sort method and sort direction as enum constant
 * names in a private SharedPreferences file. Each getter reads the stored string and converts it
 * with valueOf, using a default when the key is absent. Each setter writes the name asynchronously
 * through edit.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.alvorix.lanvilin.R

class SavedRouteSettings(context: Context) {
    private val isTablet = context.resources.getBoolean(R.bool.is_tablet)
    /**
     * Tablets default to the TABLE layout and phones to LIST.
     */
    private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) "TABLE" else "LIST"

    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREF_PACKAGE_NAME, Context.MODE_PRIVATE
    )

    /**
     * A stored string that is not a constant name makes valueOf throw IllegalArgumentException.
     * The elvis only covers a null from getString.
     */
    var viewMode: ViewMode
        get() = ViewMode.valueOf(
        prefs.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT) ?: PREF_KEY_VIEW_MODE_DEFAULT
    )
        set(value) = prefs.edit { putString(PREF_KEY_VIEW_MODE, value.name) }

    var sortMethod: SortMethod
        get() = SortMethod.valueOf(
        prefs.getString(PREF_KEY_SORT_METHOD, PREF_KEY_SORT_METHOD_DEFAULT) ?: PREF_KEY_SORT_METHOD_DEFAULT
    )
        set(value) = prefs.edit { putString(PREF_KEY_SORT_METHOD, value.name) }

    var sortDirection: SortDirection
        get() = SortDirection.valueOf(
        prefs.getString(PREF_KEY_SORT_DIRECTION, PREF_KEY_SORT_DIRECTION_DEFAULT) ?: PREF_KEY_SORT_DIRECTION_DEFAULT
    )
        set(value) = prefs.edit { putString(PREF_KEY_SORT_DIRECTION, value.name) }

    enum class ViewMode {
        LIST,
        TABLE
    }

    enum class SortMethod {
        NAME,
        DATE,
        FIELD
    }

    enum class SortDirection {
        DATE_ASCENDING,
        DATE_DESCENDING
    }
}

private const val PREF_PACKAGE_NAME = "com.alvorix.lanvilin.fragments.pattern.adapter.saved"
private const val PREF_KEY_VIEW_MODE = "view_mode"
/**
 * Defaults are enum constant names and must stay in step with SortMethod and SortDirection.
 */
private val PREF_KEY_SORT_METHOD_DEFAULT = "DATE"
private const val PREF_KEY_SORT_METHOD = "sort_method"
private val PREF_KEY_SORT_DIRECTION_DEFAULT = "DATE_DESCENDING"
private const val PREF_KEY_SORT_DIRECTION = "sort_direction"
