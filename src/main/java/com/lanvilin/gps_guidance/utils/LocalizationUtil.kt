/*
 * Translation helpers: the CharSequence overload and the extension both convert to String and
 * delegate to the String overload, which returns its argument unchanged.
 */
package com.lanvilin.gps_guidance.utils

import java.util.Locale

const val TAG = "LocalizationUtil"

fun setLocale(locale: Locale) {
}

fun updateLocationHelper() {
}

fun loadLocalToLocationHelper(localizationResId: Int) {
}

@Deprecated("No need to use", ReplaceWith("Just remove usage"))
fun translate(charSequence: CharSequence): String {
    return translate(charSequence.toString())
}

@Deprecated("No need to use", ReplaceWith("Just remove usage"))
fun translate(string: String): String {
    return string
}

@Deprecated("No need to use", ReplaceWith("Just remove usage"))
@JvmName("translateExtension")
fun CharSequence.translate(): String {
    return translate(this.toString())
}
