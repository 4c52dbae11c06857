/*
 * Wraps a bound row layout, made of an image, three text views and a divider, and hands subclasses
 * small setters for it. The text views work in two modes: setText shows only the single line,
 * while setCaption and setDetail each hide the single line and show their own view. Icon colour,
 * click handling, divider, visibility and dimming are set separately on the bound views.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.res.ColorStateList
import android.view.View

import androidx.core.view.ViewCompat

import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

open class TrackParamWidget(
    val binding: WidgetTrackParamBinding,
    isVisible: Boolean
) {
    init {
        setVisibility(isVisible)
        // The caption is marked selected once, at construction, and no method here clears it.
        binding.textCaption.isSelected = true
    }

    fun setImage(res: Int) {
        binding.image.setImageResource(res)
    }

    /**
     * The image is marked selected because the tint list has one entry, and it is keyed to the
     * selected state.
     */
    fun setImageBackgroundSelectedColor(color: Int) {
        binding.image.isSelected = true
        ViewCompat.setBackgroundTintList(
            binding.image, ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected)
                ),
                intArrayOf(
                    color
                )
            )
        )
    }

    fun setText(res: Int) = setText(binding.root.context.getString(res))

    /**
     * Hides both caption and detail, so leaving single-line mode needs setCaption and setDetail
     * again.
     */
    fun setText(text: CharSequence) {
        binding.textSingle.text = text
        binding.textSingle.visibility = View.VISIBLE
        binding.textCaption.visibility = View.GONE
        binding.textDetail.visibility = View.GONE
    }

    fun setCaption(res: Int) = setCaption(binding.root.context.getString(res))

    fun setCaption(res: Int, vararg formatArgs: Any) = setCaption(binding.root.context.getString(res, *formatArgs))

    /**
     * Leaves the detail's visibility unchanged, so after setText a caption alone shows without its
     * detail.
     */
    fun setCaption(text: CharSequence) {
        binding.textCaption.text = text
        binding.textSingle.visibility = View.GONE
        binding.textCaption.visibility = View.VISIBLE
    }

    fun setDetail(res: Int) = setDetail(binding.root.context.getString(res))

    fun setDetail(text: CharSequence) {
        binding.textDetail.text = text
        binding.textSingle.visibility = View.GONE
        binding.textDetail.visibility = View.VISIBLE
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        binding.root.setOnClickListener(clickListener)
    }

    fun setDividerVisible(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisibility(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the image and the text views fade; the divider and the root keep full opacity.
     */
    fun setAlpha(alpha: Float) {
        binding.image.alpha = alpha
        binding.textSingle.alpha = alpha
        binding.textCaption.alpha = alpha
        binding.textDetail.alpha = alpha
    }

    /**
     * For example, false dims the row's content to 0.6 and true restores it to 1.
     */
    fun setAlphaEnabled(enabled: Boolean) = setAlpha(if (enabled) ALPHA_ENABLED else ALPHA_DISABLED)


    companion object {
        const val ALPHA_DISABLED = 0.6f
        const val ALPHA_ENABLED = 1f
    }
}
