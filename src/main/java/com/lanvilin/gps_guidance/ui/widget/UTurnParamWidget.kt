/*
 * A track-parameter row that summarises U-turn settings. It keeps the last UTurnParam it was given
 * and rebuilds the detail text from it on construction and on each update. Disabled settings show
 * an "off" label. Enabled settings show one line with small icons set inline before the turn
 * radius, the initial pass index and the number of skipped passes. clear() only changes the
 * display; it does not replace the stored parameters.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat
import androidx.core.text.toSpanned

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

class UTurnParamWidget(
    binding: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {

    /**
     * Holds a default-constructed UTurnParam, so the init block renders whatever that default
     * describes.
     */
    private var uturnParameters = UTurnParam()

    init {
        binding.image.setImageResource(R.drawable.ic_uturn)
        setCaption(binding.root.context.getString(R.string.common_uturn))
        binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))
        uturnParameterRepresentation()
    }

    fun setUturnParameters(uturnParameters: UTurnParam) {
        this.uturnParameters = uturnParameters
        // Restores black text, since clear() leaves the detail grey.
        binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))
        uturnParameterRepresentation()
    }

    fun clear() {
        // The stored parameters stay unchanged, so the next setUturnParameters call restores the
        // full summary.
        binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_grey_light))
        setDetail(R.string.commonn_off)
    }

    fun setEnabled(enabled: Boolean) {
        // Enables or disables the whole row through its root view and the shared extension, not
        // through the base class's setAlphaEnabled.
        binding.root.setEnabledWithAlpha(enabled)
    }

    private fun uturnParameterRepresentation() {
        val context = binding.root.context
        // When disabled, only the "off" text is shown and no icons are loaded.
        if (!uturnParameters.isEnabled) {
            setDetail(context.getString(R.string.commonn_off))
        } else {
            val turnRadiusIcon = ContextCompat.getDrawable(context, R.drawable.ic_turn_radius)
            // Each icon is sized to a square one text line high so it sits in the line like a
            // glyph.
            turnRadiusIcon?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)
            val initialPassIcon = ContextCompat.getDrawable(context, R.drawable.ic_start_pass)
            initialPassIcon?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)
            // RIGHT picks the right-hand skip icon; any other side gets the left-hand one.
            val skipPassesIcon = ContextCompat.getDrawable(
                    context,
                    if (uturnParameters.initialTurnSide == TurnSide.RIGHT) R.drawable.ic_skip_passes_right
                    else R.drawable.ic_skip_pass_left
            )
            skipPassesIcon?.setBounds(0, 0, binding.textDetail.lineHeight, binding.textDetail.lineHeight)

            // The result reads as: radius icon, radius in the user's length units, comma, pass
            // icon, initial pass index, comma, skip icon, skip count.
            val builder = SpannableStringBuilder()
            builder.append(" ")
            turnRadiusIcon?.let {
                val spanBorder = ImageSpan(it, DynamicDrawableSpan.ALIGN_BOTTOM)
                val spanStart = builder.length
                builder.append(builder)
                builder.setSpan(
                        spanBorder,
                        spanStart,
                        builder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            builder.append(" ")
            builder.append(MetricConverter.getShortLength(context).toUserSystemStr(uturnParameters.vehicleTurnRadius))
            builder.append(", ")
            // The image span covers just the one space appended next: if the builder holds n
            // characters, the space goes at index n and the span covers [n, n+1), so the icon is
            // drawn in place of that space.
            initialPassIcon?.let {
                val spanBorder = ImageSpan(it, DynamicDrawableSpan.ALIGN_BOTTOM)
                val spanStart = builder.length
                builder.append(" ")
                builder.setSpan(
                        spanBorder,
                        spanStart,
                        builder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            builder.append(" ")
            // The pass index and the skip count are plain integer strings, with no unit
            // conversion.
            builder.append(uturnParameters.initialPassIndex.toString())
            builder.append(", ")
            // If a drawable fails to load, its icon and placeholder space are left out but the
            // number after it is still appended.
            skipPassesIcon?.let {
                val spanBorder = ImageSpan(it, DynamicDrawableSpan.ALIGN_BOTTOM)
                val spanStart = builder.length
                builder.append(" ")
                builder.setSpan(
                        spanBorder,
                        spanStart,
                        builder.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            builder.append(" ")
            builder.append(uturnParameters.skipPasses.toString())
            // The builder is passed as a Spanned so the image spans reach the detail view along
            // with the text.
            setDetail(
                builder.toSpanned()
            )
        }
    }
}
