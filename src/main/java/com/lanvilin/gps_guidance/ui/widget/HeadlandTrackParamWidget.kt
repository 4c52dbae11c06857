/*
 * Drives the headland and work area row of a track parameter widget: an icon, a caption and a
 * detail text naming the kind of headland selected. The current SelectedHeadland is kept in
 * fieldHeadlend. setHeadlandParameters stores it, switches the detail back to black text and
 * rebuilds the label from it. clear only greys the text and shows the select-field prompt, leaving
 * the stored selection in place.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

/**
 * "Headland and work area" parameter widget
 */
class HeadlandTrackParamWidget( private val view: WidgetTrackParamBinding, isVisible: Boolean = true) :
    TrackParamWidget( view, isVisible) {

    /**
     * Null, or any subtype the when below does not list, is shown as the select-field prompt.
     */
    private var fieldHeadlend: SelectedHeadland? = null

    init {
        view.image.setImageResource(R.drawable.ic_headland)
        setCaption(
            view.root.context.getString( R.string.headland_work_area ))
        view.textDetail.setTextColor(
            view.root.context.resources.getColor( R.color.widget_track_param_text_black )
        )
        // No selection exists yet, so the detail starts as the select-field prompt in black text.
        setDetail(headlandParameterRepresentation())
    }

    fun clear() {
        view.textDetail.setTextColor(
            view.root.context.resources.getColor( R.color.widget_track_param_text_grey_light )
        )
        setDetail( R.string.select_field )
    }

    fun setEnabled(enabled: Boolean) {
        view.root.setEnabledWithAlpha( enabled )
    }

    fun setHeadlandParameters( fieldHeadlend: SelectedHeadland? ) {
        this.fieldHeadlend = fieldHeadlend
        view.textDetail.setTextColor(
            view.root.context.resources.getColor(R.color.widget_track_param_text_black)
        )
        setDetail(headlandParameterRepresentation())
    }

    private fun headlandParameterRepresentation(): CharSequence {
        // SingleSelectHeadland gets the headland label, RoundWorkArea and MultiSelectWorkArea
        // share the work area label, and FullWorkArea gets the whole-field label.
        return when( fieldHeadlend ) {
            is SelectedHeadland.SingleSelectHeadland -> {
                binding.root.context.getString( R.string.route_planning_headland_typed_area_headland)
            }
            is SelectedHeadland.RoundWorkArea -> {
                binding.root.context.getString( R.string.route_planning_headland_typed_area_work_area )
            }
            is SelectedHeadland.MultiSelectWorkArea -> {
                binding.root.context.getString( R.string.route_planning_headland_typed_area_work_area )
            }
            is SelectedHeadland.FullWorkArea -> {
                view.root.context.getString( R.string.route_planning_headlnd_typed_area_whole_field )
            }
            else -> {
                view.root.context.getString( R.string.select_field )
            }
        }
    }

    /**
     * Builds detail text made of the segment name, a space, a distance icon, a space, and the
     * distance formatted by MetricConverter in the user's unit system. It returns the result as an
     * immutable SpannedString.
     */
    private fun getSegmentNameWithWidthValue( segmentName: String, distanceValue: Double ): CharSequence {
        val drawableHeadlandDistance = ContextCompat
            .getDrawable( view.root.context, R.drawable.ic_horizontal_distance )

        // Sizes the icon as a square equal to the detail line height so it matches the text; if
        // the drawable is null the icon step is skipped and only the name, spaces and distance are
        // appended.
        drawableHeadlandDistance?.setBounds(
            0,
            0,
            view.textDetail.lineHeight,
            view.textDetail.lineHeight
        )

        return SpannableStringBuilder().apply {
            append( segmentName )
            append(" ")
            drawableHeadlandDistance?.let {
                // The span runs from start, the length before the append, to the new end;
                // INCLUSIVE_EXCLUSIVE keeps the later appends at the end out of the span.
                val imageSpan  = ImageSpan( it, DynamicDrawableSpan.ALIGN_BOTTOM )
                val start = length
                append( this ).setSpan(
                    imageSpan,
                    start,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append(" ")
            append( MetricConverter.getShortLength( view.root.context ).toUserSystemStr( distanceValue ))
        }.let {
            SpannedString( it )
        }
    }


}
