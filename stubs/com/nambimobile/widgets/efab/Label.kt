// Stand-in for com.nambimobile.widgets.efab.Label (expandable-fab, not served): the text shown beside a FabOption.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class Label @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var labelText: CharSequence?
        get() = text
        set(value) {
            text = value
        }

    var labelTextColor: Int = currentTextColor
        set(value) {
            field = value
            setTextColor(value)
        }

    var labelBackgroundColor: Int = 0
        set(value) {
            field = value
            setBackgroundColor(value)
        }

    /** Space between the label and its FabOption, in pixels. */
    var marginPx: Float = 0f
}
