package com.lanvilin.ui.common

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Lifts the text by [proportion] of the font ascent, e.g. for a degree sign or a small superscript.
 */
class AscentRelativeLiftSpan(private val proportion: Float) : MetricAffectingSpan() {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() * proportion).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += (textPaint.ascent() * proportion).toInt()
    }
}
