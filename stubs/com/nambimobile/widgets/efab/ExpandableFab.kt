// Stand-in for com.nambimobile.widgets.efab.ExpandableFab (expandable-fab, not served): a FloatingActionButton that
// opens and closes the options of its ExpandableFabLayout unless the app sets its own click listener.
package com.nambimobile.widgets.efab

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

open class ExpandableFab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FloatingActionButton(context, attrs) {

    var efabIcon: Drawable?
        get() = drawable
        set(value) = setImageDrawable(value)

    init {
        setOnClickListener {
            val layout = parent as? ExpandableFabLayout ?: return@setOnClickListener
            if (layout.isOpen) layout.close() else layout.open()
        }
    }
}
