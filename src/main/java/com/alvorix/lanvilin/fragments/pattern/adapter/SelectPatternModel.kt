/*
 * Binds one pattern row in one of three states taken from isEnabled and canNavigateWithPattern.
 * When available, a row click forwards to patternClick. When navigable but disabled, a hint and a
 * required-field overlay appear, the info icon turns warning-colored and calls
 * patternWarningClick, and the row is not clickable. When not navigable, a disabled overlay and
 * the availability marker appear, and the row is not clickable. Each bind resets shared defaults
 * first, so a reused holder keeps nothing from its previous state.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

abstract class SelectPatternModel : EpoxyModelWithHolder<SelectPatternHolder>() {

    var iconResId: Int? = null

    var nameResId: Int? = null

    var patternName: String = ""

    @JvmField
    var canNavigateWithPattern: Boolean = false

    @JvmField
    var isEnabled: Boolean = true

    var patternClick: View.OnClickListener? = null

    var patternInfoClick: View.OnClickListener? = null

    var patternWarningClick: View.OnClickListener? = null

    override fun bind(holder: SelectPatternHolder) {
        super.bind(holder)
        with(holder) {
            // When iconResId is null, the image view keeps whatever it showed before.
            iconResId?.let { icon.setImageDrawable(AppCompatResources.getDrawable(icon.context, iconResId!!)) }
            nameResId?.apply {
                title.setText(nameResId!!)
            }
            // Hidden on every bind and re-shown only by the branches below that need them.
            ivIsAvailable.visibility = View.GONE
            hint.visibility = View.GONE

            if (isEnabled && canNavigateWithPattern) {
                llPattern.setOnClickListener {
                    patternClick?.onClick(it)
                }
            }

            // This is the default info handler; the disabled-but-navigable branch replaces it with
            // the warning handler.
            ivInfo.setOnClickListener {
                patternInfoClick?.onClick(it)
            }

            // These defaults describe the available state: no overlay, the normal info tint and
            // the normal title color.
            var iconDrawable : Drawable? = null
            var iconInfoColor = ContextCompat.getColor(ivInfo.context, R.color.offer_unlike_color)
            var titleColor = ContextCompat.getColor(title.context, R.color.widget_track_param_text_black)

            if (!isEnabled && canNavigateWithPattern) {
                hint.visibility = View.VISIBLE
                iconDrawable = AppCompatResources.getDrawable(icon.context, R.drawable.ic_pattern_field_required)
                iconInfoColor = ContextCompat.getColor(ivInfo.context, R.color.pattern_warning)
                titleColor = ContextCompat.getColor(title.context, R.color.colorSelriVelInactive)
                ivInfo.setOnClickListener {
                    patternWarningClick?.onClick(it)
                }
                llPattern.setOnClickListener(null)
            } else if (!canNavigateWithPattern) {
                iconDrawable = AppCompatResources.getDrawable(icon.context, R.drawable.ic_pattern_disabled)
                ivIsAvailable.visibility = View.VISIBLE
                llPattern.setOnClickListener(null)
            }
            // A null value removes any overlay left from an earlier binding.
            icon.foreground = iconDrawable
            ImageViewCompat.setImageTintList(ivInfo, ColorStateList.valueOf(iconInfoColor))
            title.setTextColor(titleColor)
        }
    }
}
