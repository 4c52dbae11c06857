/*
 * Sets the activity's resources and the process default locale to the language code stored in app
 * settings.
 */
package com.lanvilin.gps_guidance.exception

import android.app.Activity
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Locale

fun Activity.applyLocale() {
    val locale = Locale(lanviLinSettings.getAppLocalization())
    val config = resources.configuration
    Locale.setDefault(locale)
    config.setLocale(locale)
    resources.updateConfiguration(config, resources.displayMetrics)
}
