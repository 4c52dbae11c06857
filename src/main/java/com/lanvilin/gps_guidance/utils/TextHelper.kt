/*
 * Builds help text for the record screens: a styled caption ending in ": " followed by a string
 * resource rendered from HTML. The two public builders differ only in which caption they prepend.
 * The two caption helpers are identical apart from the caption's string resource id.
 */
package com.lanvilin.gps_guidance.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.R

@Suppress("DEPRECATION")
fun getRecordFieldHelp(context: Context, @StringRes resId: Int): CharSequence = SpannableStringBuilder(getRecordFieldCaption(context)).append(Html.fromHtml(context.getString(resId)))

@Suppress("DEPRECATION")
fun getRecordPOIHelp(context: Context, @StringRes resId: Int): CharSequence = SpannableStringBuilder(getRecordPOICaption(context)).append(Html.fromHtml(context.getString(resId)))

@Suppress("DEPRECATION")
private fun getRecordPOICaption(context: Context): CharSequence {
    val caption = context.getString(R.string.record_poi_gps_help_caption) + ": "
    return SpannableString(caption).apply {
        // Spans end at length - 1, so the trailing space of ": " stays unstyled; for example, a
        // caption "Help: " of length 6 is styled over indices 0 to 4.
        setSpan(UnderlineSpan(), 0, caption.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), 0, caption.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The colour is read from the application singleton's resources rather than from the
        // passed context, through the getColor(int) call covered by the suppression.
        setSpan(
            ForegroundColorSpan(lanviLinApplication.getInstance().resources.getColor(R.color.top_nav_widget_progress_color)),
            0,
            caption.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}

@Suppress("DEPRECATION")
private fun getRecordFieldCaption(context: Context): CharSequence {
    val caption = context.getString(R.string.record_field_gps_help_caption) + ": "
    return SpannableString(caption).apply {
        setSpan(UnderlineSpan(), 0, caption.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), 0, caption.length - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        setSpan(
            ForegroundColorSpan(lanviLinApplication.getInstance().resources.getColor(R.color.top_nav_widget_progress_color)),
            0,
            caption.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
}
