/*
 * A property delegate that stores one Boolean under the key name in the default SharedPreferences.
 * Reads return defaultValue (true unless given) while the key is unset.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultBooleanSharedPrefsDelegate(
    private val context: Context,
    private val name: String,
    private val defaultValue: Boolean = true
) : ReadWriteProperty<Any?, Boolean> {
    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return sharedPreferences.getBoolean(name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // apply() writes to disk asynchronously but updates the in-memory value at once, so the
        // next getValue already sees the new value.
        return sharedPreferences.edit().putBoolean(name, value).apply()
    }
}
