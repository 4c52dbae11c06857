// Stand-in for com.nambimobile.widgets.efab.FabOption (expandable-fab, not served): one option button with its label.
package com.nambimobile.widgets.efab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class FabOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingActionButton(context, attrs) {

    /**
     * Never added to any layout here, so unlike the library it is never shown.
     */
    val label: Label = Label(context)

    var fabOptionIcon: Drawable?
        get() = drawable
        set(value) = setImageDrawable(value)

    var fabOptionColor: Int = 0
        set(value) {
            field = value
            backgroundTintList = ColorStateList.valueOf(value)
        }
}
