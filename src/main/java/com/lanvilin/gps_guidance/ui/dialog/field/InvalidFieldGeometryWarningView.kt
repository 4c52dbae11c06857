/*
 * A text view for the invalid field warning: a red alert icon sits before the text, which is
 * centred vertically and falls back to a default warning string when the layout gives none.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.alvorix.lanvilin.R

/**
 * The warning line the field editors show above an invalid boundary.
 */
class InvalidFieldGeometryWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Text set in XML keeps priority over the default string.
        if (text.isNullOrEmpty()) {
            setText(R.string.invalid_field_geometry_warning)
        }
        gravity = Gravity.CENTER_VERTICAL
        // Converts 8 dp to pixels and truncates the result, so a density of 2.75 gives 22 px.
        compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_alert_red, 0, 0, 0)
    }
}
