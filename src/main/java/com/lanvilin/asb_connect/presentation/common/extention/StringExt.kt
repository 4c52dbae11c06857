/*
 * Span helpers for building styled text. One appends a shrunk, lifted divider to a builder. The
 * other returns an immutable copy of a string with chosen substrings in bold.
 */
package com.lanvilin.asb_connect.presentation.common.extention

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.lanvilin.ui.common.AscentRelativeLiftSpan

fun SpannableStringBuilder.deviceInfoDividerSpan(divider: String): SpannableStringBuilder {
    val spanSizeDivider: RelativeSizeSpan = RelativeSizeSpan(0.6f)
    // Both spans start at the length before the append, so they cover only the divider. For
    // example, length 5 plus " | " spans indices 5 to 8.
    val spanStartIndex = this.length
    val spanSizeSpacing = AscentRelativeLiftSpan(0.2f)
    val spanSpacingStartIndex = this.length
    this.append(divider)
    this.setSpan(
        spanSizeSpacing,
        spanSpacingStartIndex,
        this.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    this.setSpan(
        spanSizeDivider,
        spanStartIndex,
        this.length,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

fun String.withBoldParts(vararg parts: String): CharSequence {
    val spannable = SpannableStringBuilder(this)
    for (part in parts) {
        // Only the first occurrence of each part is made bold. Parts that are not found are
        // skipped.
        val start = indexOf(part)
        if (start != -1) {
            val end = start + part.length
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
    return SpannedString(spannable)
}
