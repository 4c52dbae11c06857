/*
 * Keeps the user's track view mode and sort order in a private SharedPreferences file, writing
 * each enum's name and parsing it back on every read, with defaults when unset.
 */
package com.lanvilin.gps_guidance.ui.track.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.alvorix.lanvilin.R

private const val PREF_PACKAGE_NAME = "com.lanvilin.gps_guidance.ui.track.settings"
private const val PREF_KEY_VIEW_MODE = "view_mode"
private const val PREF_KEY_SORT_METHOD = "sort_method"
/**
 * Must equal a SortMethod constant name, since the sortMethod getter parses it with enumValueOf.
 */
internal const val PREF_KEY_SORT_METHOD_DEFAULT = "DATE_DESCENDING"

/**
 * Persists track settings made by user
 */
class SavedTrackSettings(context: Context) {

	enum class ViewMode { LIST, TABLE }
	enum class SortMethod { DATE_ASCENDING, DATE_DESCENDING }

	private val isTablet = context.resources.getBoolean(R.bool.is_tablet)
	/**
	 * Tablets default to TABLE and other devices to LIST; the choice is fixed when the object is
	 * built.
	 */
	private val PREF_KEY_VIEW_MODE_DEFAULT = if (isTablet) ViewMode.TABLE.name else ViewMode.LIST.name
	private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_PACKAGE_NAME, Context.MODE_PRIVATE)

	var viewMode: ViewMode
		get() {
			val viewModeString = sharedPreferences.getString(PREF_KEY_VIEW_MODE, PREF_KEY_VIEW_MODE_DEFAULT)!!
			// enumValueOf throws IllegalArgumentException if the stored text names no ViewMode
			// constant.
			return enumValueOf(viewModeString)
		}
		set(value) {
			sharedPreferences.edit {
				putString(PREF_KEY_VIEW_MODE, value.name)
			}
		}

	var sortMethod: SortMethod
		get() {
			val viewModeString = sharedPreferences.getString(PREF_KEY_SORT_METHOD, PREF_KEY_SORT_METHOD_DEFAULT)!!
			return enumValueOf(viewModeString)
		}
		set(value) {
			sharedPreferences.edit {
				putString(PREF_KEY_SORT_METHOD, value.name)
			}
		}

}
