// Stand-in for com.nambimobile.widgets.efab.ExpandableFabLayout (expandable-fab, not served): a CoordinatorLayout whose
// FabOption children are shown or hidden when its ExpandableFab is clicked; no animation.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

open class ExpandableFabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    var isOpen: Boolean = false
        private set

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is FabOption) child.visibility = if (isOpen) View.VISIBLE else View.GONE
        super.addView(child, index, params)
    }

    fun open() = setOptionsShown(true)

    fun close() = setOptionsShown(false)

    private fun setOptionsShown(shown: Boolean) {
        isOpen = shown
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is FabOption) child.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }
}
