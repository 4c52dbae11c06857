/*
 * A text view whose look follows its selected state: when selected it shows the selected-menu
 * background with black text, otherwise it has no background and grey text.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alvorix.lanvilin.R

class SelectButtonView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setSelected(selected: Boolean) {
        // The base call runs first so the view's selected flag is stored before the colours and
        // background are swapped to match it.
        super.setSelected(selected)
        val drawable = if (selected) {
            ContextCompat.getDrawable(context, R.drawable.selected_menu_background)
        } else {
            null
        }
        val textColor = ContextCompat.getColor(context, if (selected) R.color.black else R.color.grey)
        setTextColor(textColor)
        background = drawable
    }
}
