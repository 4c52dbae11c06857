/*
 * Input filter that rebuilds the text an edit would produce and keeps the edit only if that text
 * matches the pattern and its value lies within valueMin..valueMax or is NaN. Returning null keeps
 * the edit, and returning "" discards it. Unparsable text counts as valueMin, so the range check
 * passes it.
 */
package com.lanvilin.gps_guidance.view.custom

import android.text.InputFilter
import android.text.Spanned
import com.alvorix.lanvilin.core.converter.Converter
import java.util.regex.Pattern

class AdjustFilter(val converter: Converter,
                   val pattern: Pattern,
                   val valueMin: Float,
                   val valueMax: Float) : InputFilter {

    override fun filter(source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int
    ): CharSequence? {

        // Deletions arrive with an empty source and are let through unchecked.
        if (source == null || source.isEmpty()) {
            return null
        }

        return run {
            // newVal drops the replaced range dstart..dend, and newValTmp inserts source at
            // dstart: dest "12", dstart 1, dend 2, source "5" gives "1", then "15".
            val newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length)
            val newValTmp = newVal.substring(0, dstart) + source + newVal.substring(dstart, newVal.length)
            val value = tryToParse(newValTmp)

            if (pattern.matcher(newValTmp).matches()
                && (value.isNaN() || (value <= valueMax && valueMin <= value))
            ) {
                null
            } else {
                ""
            }
        }
    }

    /**
     * Unparsable text counts as valueMin. The text is already in user units, like the bounds, so
     * the number is not converted again.
     */
    private fun tryToParse(value: String): Double {
        var retVal: Double = valueMin.toDouble()
        try {
            retVal = value.toDouble()
        } catch (e: NumberFormatException) {
            // Unparsable input falls back to valueMin
        }
        return retVal
    }
}
