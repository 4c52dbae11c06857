package com.lanvilin.gps_guidance.ui.widget

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.lanvilin.task_manager.core.extension.textColor
import com.alvorix.lanvilin.databinding.WidgetGpsStatusBinding

/**
 * Wraps the GPS status view binding with setters for the status icon, the fix-quality dot tint,
 * caption, detail, their text colors and the root click listener; every call writes straight to
 * the bound views and the class keeps no state of its own.
 */
class GpsStatusWidget(
    val binding: WidgetGpsStatusBinding,
    isVisible: Boolean = true
) {

    /**
     * Hides the widget (GONE) when [isVisible] = false and
     * shows the initial status icon, @see setStatusIcon
     */
    init {
        binding.root.isVisible = isVisible

        // Index 1 selects the second child of the icon view as the starting state.
        setStatusIcon( 1 )
    }

    fun setStatusIcon( statusIcon: Int ) {
        // statusIcon is used as a child index of the icon view, not as a drawable id.
        binding.icon.displayedChild = statusIcon
    }

    fun setFixQualityColor(
        @ColorInt fixQualityColor: Int
    ) {
        // Takes an already resolved ARGB color, unlike the text color setters below, which take
        // resource ids.
        DrawableCompat.setTint(binding.ivStatusDot.drawable, fixQualityColor)
    }

    fun setCaption( text: CharSequence ) {
        binding.textCaption.text = text
        // An empty caption sets the caption view GONE, so no blank space is left for it.
        binding.textCaption.isVisible = text.isNotEmpty()
    }

    fun setDetail(text: CharSequence) {
        binding.textDetail.text = text
    }

    fun setDetailTextColor( @ColorRes colorRes: Int ) {
        binding.textDetail.textColor( colorRes )
    }

    fun setCaptionTextColor( @ColorRes colorRes: Int ) {
        binding.textCaption.textColor( colorRes )
    }

    fun setClickListener( clickListener: View.OnClickListener ) {
        binding.root.setOnClickListener( clickListener )
    }

}
