/*
 * Mirrors DefaultBooleanSharedPrefsDelegate for an Int: one key name in the default
 * SharedPreferences, read with defaultValue (0 unless given) while unset and written with apply().
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultIntSharedPrefsDelegate(
    private val context: Context,
    private val name: String,
    private val defaultValue: Int = 0
) : ReadWriteProperty<Any?, Int> {
    /**
     * Resolved lazily on the first get or set, so creating the delegate does not touch
     * preferences.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return sharedPreferences.getInt(name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        return sharedPreferences.edit().putInt(name, value).apply()
    }
}
