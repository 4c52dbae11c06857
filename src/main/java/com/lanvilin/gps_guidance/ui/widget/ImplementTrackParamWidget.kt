/*
 * Shows the chosen implement in a track parameter widget: the detail line holds its name and the
 * caption lists width, distance, offset and section count, each behind an inline icon. Each
 * parameter setter stores its value and rebuilds the whole caption from all four stored fields, so
 * the setters can be called in any order and a null field is simply left out. clear restores the
 * unselected image, texts and colours; it runs on construction and when setImplement gets null.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan.ALIGN_BASELINE
import android.text.style.DynamicDrawableSpan.ALIGN_BOTTOM
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView

class ImplementTrackParamWidget(binding: WidgetTrackParamBinding, isVisible: Boolean = true) :
    TrackParamWidget(binding, isVisible) {
    /**
     * Assigning width, distance or offset directly does not redraw anything; only the setters
     * rebuild the caption.
     */
    var width: Double? = null
    var distance: Double? = null
    var offset: Double? = null
    /**
     * Null or 0 leaves the sections part out of the caption.
     */
    private var sectionsAmount: Int? = null
    private var implementForView: VehicleDataForView? = null

    init {
        // Runs after the base constructor, so binding is ready and the widget starts in the
        // unselected look.
        clear()
    }

    /**
     * Stored width, distance, offset, sections and implementForView are kept, so the next
     * parameter setter replaces the prompt caption with the old values again.
     */
    fun clear() {
        setImage(R.drawable.ic_implement_new)
        setCaption(R.string.select_implement)
        setDetail(R.string.select_implement)
        // Colours are set only here; setImplement leaves whatever colours are current.
        binding.image.setColorFilter(
            ContextCompat.getColor(
                binding.root.context,
                R.color.black
            )
        )
        binding.textCaption.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.fragment_dialog_description_text_color
            )
        )
        binding.textDetail.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.bottom_widget_text_large_textColor
            )
        )
    }

    /**
     * A non-null implement only changes the detail line; the caption keeps the parameters already
     * set.
     */
    fun setImplement(implement: VehicleDataForView?) {
        if (implement == null) {
            clear()
        } else {
            implement.also {
                if (it.rbVehicleId != 0) {
                    setImage(R.drawable.ic_implement_new)
                }
            }
            implementForView = implement
            setMachineryCaption()
        }
    }

    /**
     * The detail becomes the implement's name, or an empty string when the name is null or no
     * implement is stored.
     */
    private fun setMachineryCaption() {
        var caption = ""
        implementForView?.let {
            if (caption.isNotEmpty()) {
                caption += ", "
            }
            caption += it.name ?: ""
        }
        setDetail(caption)
    }

    fun setVehicleWidth(width: Double) {
        this.width = width
        setMachineryParamCaption()
    }

    fun setDistanceToImplement(distance: Double) {
        this.distance = distance
        setMachineryParamCaption()
    }

    fun setImplementOffset(offset: Double) {
        this.offset = offset
        setMachineryParamCaption()
    }

    fun setSections(sectionsAmount: Int?) {
        this.sectionsAmount = sectionsAmount
        setMachineryParamCaption()
    }

    /**
     * Builds a fresh caption on every call in the fixed order width, distance, offset, sections,
     * and puts ", " before each part after the first. For example, width null, distance 2.0,
     * offset 0.0 and sections 0 gives only the distance icon, a space and the formatted 2.0, with
     * no comma.
     */
    private fun setMachineryParamCaption() {
        val caption = SpannableStringBuilder()
        val drawableDistance: Drawable? = ContextCompat.getDrawable(
            binding.root.context, R.drawable.ic_vertical_distance
        )
        // The distance icon is lineHeight wide and textSize high, while the other icons are
        // lineHeight square.
        drawableDistance?.setBounds(
            0, 0, binding.textCaption.lineHeight, binding.textCaption.textSize.toInt()
        )
        val drawableWidth: Drawable? = ContextCompat.getDrawable(
            binding.root.context, R.drawable.ic_horizontal_distance
        )
        drawableWidth?.setBounds(
            0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight
        )

        val drawableOffset: Drawable? = ContextCompat.getDrawable(
            binding.root.context, R.drawable.ic_center_distance
        )
        drawableOffset?.setBounds(
            0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight
        )

        val drawableSections: Drawable? = ContextCompat.getDrawable(
            binding.root.context, R.drawable.ic_section_icon
        )
        drawableSections?.setBounds(
            0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight
        )

        // Width is shown even when it is 0.0, while distance, offset and sections are skipped at
        // zero.
        width?.let {
            val value = it
            caption.append(" ")
            drawableWidth?.let { drawable ->
                val imageSpan = ImageSpan(drawable, ALIGN_BOTTOM)
                val spanStart = caption.length
                caption.append(caption)
                caption.setSpan(
                    imageSpan, spanStart,
                    caption.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            caption.append(" ")
            caption.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(value))
        }
        distance?.let {
            val value = it
            if (value != 0.0) {
                // A comma is added only when an earlier part was written.
                if (caption.isNotEmpty()) {
                    caption.append(", ")
                }
                // When the drawable cannot be loaded, the part is shown with no icon and just the
                // spaces and the value.
                drawableDistance?.let { drawable ->
                    val imageSpan = ImageSpan(drawable, ALIGN_BASELINE)
                    val spanStart = caption.length
                    // The span covers just this one space, which the image takes the place of when
                    // the text is drawn.
                    caption.append(" ")
                    caption.setSpan(
                        imageSpan,
                        spanStart,
                        caption.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                caption.append(" ")
                caption.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(value))
            }
        }
        offset?.let {
            val value = it
            if (value != 0.0) {
                if (caption.isNotEmpty()) {
                    caption.append(", ")
                }
                drawableOffset?.let { drawable ->
                    val imageSpan = ImageSpan(drawable, ALIGN_BOTTOM)
                    val spanStart = caption.length
                    caption.append(" ")
                    caption.setSpan(
                        imageSpan,
                        spanStart,
                        caption.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                caption.append(" ")
                caption.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(value))
            }
        }

        sectionsAmount?.let {
            val value = it
            if (value != 0) {
                if (caption.isNotEmpty()) {
                    caption.append(", ")
                }
                drawableSections?.let { drawable ->
                    val imageSpan = ImageSpan(drawable, ALIGN_BOTTOM)
                    val spanStart = caption.length
                    caption.append(" ")
                    caption.setSpan(
                        imageSpan,
                        spanStart,
                        caption.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                caption.append(" ")
                // The section count is shown as a plain integer, with no unit conversion.
                caption.append(value.toString())
            }
        }
        // The caption is handed over as an immutable SpannedString copy that keeps the image
        // spans.
        val capt = SpannedString(caption)
        setCaption(capt)
    }
}
