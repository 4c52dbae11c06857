/*
 * Draws a row of step markers. setItems first clears the container, then inflates one equally
 * weighted marker view per step and keeps each marker's icon in an IndicatorStepItem.
 * updateSelectedItems selects a leading run of markers and tints them black, leaving the rest
 * gray, while reset unselects every marker. The container is looked up lazily, and init inflates
 * step_indicator_view before any public call can reach it.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import com.alvorix.lanvilin.R

class DialogStepIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attributeSet, defStyle, defStyleRes) {

    private var indicatorItems: List<IndicatorStepItem> = emptyList()
    /**
     * Resolved on first use, which always comes after init has inflated the layout holding this
     * id.
     */
    private val container: LinearLayoutCompat by lazy { findViewById(R.id.ll_container_step) }

    init {
        inflate(context, R.layout.step_indicator_view, this)
    }

    private fun addNewItems(items: Int) {
        // Replaces the whole list. setItems clears the container views just before this, so old
        // markers vanish from both the list and the layout.
        indicatorItems = buildList(items) {
            repeat(items) {
                val itemView = createIndicatorView()
                container.addView(itemView)

                val view = itemView.findViewById<ImageView>(R.id.ic_icon)
                add(IndicatorStepItem(view))
            }
        }
    }

    private fun createIndicatorView(): View {
        val itemView: View = inflate(context, R.layout.indicator_step, null)
        itemView.id = View.generateViewId()

        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // A weight of 1 on every marker splits the row width equally, for example four steps get a
        // quarter each.
        params.weight = 1.0F
        params.gravity = Gravity.CENTER
        itemView.layoutParams = params

        return itemView
    }

    private fun updateItemView(indicatorItem: IndicatorStepItem) {
        // Selected markers are tinted black and unselected ones gray, through a colour filter on
        // the icon.
        val color = if (indicatorItem.isSelected) R.color.black else R.color.color_gray
        indicatorItem.icon.setColorFilter(context.getColor(color))
    }

    private fun notifyDataChanged() {
        indicatorItems.forEach { indicatorItem -> updateItemView(indicatorItem) }
    }

    fun reset() {
        indicatorItems.forEach { i -> i.isSelected = false }
        notifyDataChanged()
    }

    fun setItems(amount: Int) {
        removeAllItems()
        addNewItems(amount)
        notifyDataChanged()
    }

    private fun removeAllItems() {
        container.removeAllViews()
    }

    fun updateSelectedItems(index: Int) {
        // Takes the first index markers. With 5 markers and index 3, markers 0 to 2 are selected.
        // subList throws if index is negative or larger than the marker count.
        val listForUpdate = indicatorItems.subList(0, index)
        indicatorItems.forEach { indicatorItem ->
            indicatorItem.isSelected = listForUpdate.contains(indicatorItem)
        }
        indicatorItems.forEach { indicatorItem -> updateItemView(indicatorItem) }
    }

}
