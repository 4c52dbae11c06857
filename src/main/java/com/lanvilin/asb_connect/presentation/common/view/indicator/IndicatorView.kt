/*
 * Renders a horizontal row of step indicators, one inflated item per IndicatorStep, each with a
 * titled checkmark, a connector line and a selection marker. setItems rebuilds the row, while
 * update and reset change the StepState held by each IndicatorItem. Every change ends in
 * notifyDataChanged, which redraws all items from their states and, in portrait, scrolls the
 * focused item into view. The item list and the container's child views are built together in
 * addNewItems, so an item's list index matches its child position.
 */
package com.lanvilin.asb_connect.presentation.common.view.indicator

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait

/**
 * Each constructor inflates the layout and reads attributes through onInitView, so the lazy view
 * lookups below resolve only after construction has run.
 */
class IndicatorView : FrameLayout {

    /**
     * Replaced as a whole by addNewItems; its order gives each item's ordinal and its scroll
     * index.
     */
    private var indicatorItems: MutableList<IndicatorItem> = mutableListOf()
    private val horizontalScrollView: HorizontalScrollView? by lazy {
        findViewById(R.id.hsv_main_scroll)
    }
    private val container: LinearLayout by lazy {
        findViewById(R.id.cl_main_container)
    }

    private var showOrdinal = false

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        onInitView(attrs)
    }

    // Selected step first, then the last completed one, then the first step.
    private fun getFocusedItem(): IndicatorItem? {
        return indicatorItems.firstOrNull { it.state is StepState.Selected }
            ?: indicatorItems.lastOrNull { it.state == StepState.Completed }
            ?: indicatorItems.firstOrNull()
    }

    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_asb_indicator_container, this)

        // With null attrs, as from the single-argument constructor, showOrdinal keeps its false
        // default; the typed array must be recycled after reading.
        with(context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)) {
            showOrdinal = getBoolean(R.styleable.IndicatorView_showOrdinal, false)
            recycle()
        }
    }

    fun setItems(items: List<IndicatorStep>) {
        // Old views are removed before new ones are built, so the container holds only the new
        // items.
        removeAllItems()
        addNewItems(items)
        notifyDataChanged()
    }

    fun update(step: IndicatorStep, state: StepState) {
        // If the step is not in the list the index is -1, so every item becomes Default. Example:
        // with four steps and the match at index 2, items 0 and 1 become Completed, item 2 gets
        // the given state and item 3 becomes Default.
        val indexOfSelectedStep = indicatorItems.indexOfFirst { it.stepData == step }
        indicatorItems.forEachIndexed { index, item ->
            item.state = when {
                indexOfSelectedStep == index -> state
                index < indexOfSelectedStep -> StepState.Completed
                else -> StepState.Default
            }
        }
        notifyDataChanged()
    }

    fun reset() {
        indicatorItems.forEach {
            it.state = StepState.Default
        }
        notifyDataChanged()
    }

    //region UI events
    private fun removeAllItems() {
        container.removeAllViews()
    }

    private fun addNewItems(items: List<IndicatorStep>) {
        indicatorItems = items.map {
            val view = createIndicatorView()
            container.addView(view)
            val textView = view.findViewById<TextView>(R.id.tv_title)
            val lineView = view.findViewById<View>(R.id.view_line)
            val indicatorView = view.findViewById<View>(R.id.view_indicator)

            return@map IndicatorItem(
                stepData = it,
                textView = textView,
                lineView = lineView,
                indicatorView = indicatorView,
                state = StepState.Default,
            )
        }.toMutableList()
    }

    private fun createIndicatorView(): View {
        // Inflated without a parent, so layout params are set here by hand; the caller adds the
        // view to the container.
        val view = inflate(context, R.layout.view_asb_indicator_item, null)
        view.id = View.generateViewId()
        // Portrait uses a fixed item width so the row can scroll; landscape gives every item
        // weight 1 so they share the row equally.
        val width = if (context.isPortrait()) {
            container.resources.getDimension(R.dimen.asb_indicator_main_view_width).toInt()
        } else {
            FrameLayout.LayoutParams.MATCH_PARENT
        }
        val layoutParams = LinearLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT)

        if (context.isLandscape()) {
            layoutParams.weight = 1F
        }

        view.layoutParams = layoutParams
        return view
    }

    private fun notifyDataChanged() {
        indicatorItems.forEachIndexed { index, item ->
            updateItemView(item, index)
        }
        scrollToFocusedItem()
    }

    private fun updateItemView(indicatorItem: IndicatorItem, index: Int) {
        val itemState = indicatorItem.state
        val itemCheckmarkImage = when (itemState) {
            is StepState.Default -> {
                R.drawable.ic_asb_checkmark_empty
            }
            is StepState.Selected -> {
                if (itemState.showError) R.drawable.ic_asb_checkmark_error
                else R.drawable.ic_asb_checkmark_half
            }
            is StepState.Completed -> {
                R.drawable.ic_asb_checkmark_done
            }
        }

        // With showOrdinal the title gets a one-based prefix, e.g. the item at index 0 shows "1. "
        // before its title.
        indicatorItem.textView.text = if (showOrdinal) {
            "${index + 1}. " + context.getText(indicatorItem.stepData.titleId)
        } else {
            context.getText(indicatorItem.stepData.titleId)
        }

        indicatorItem.textView.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, itemCheckmarkImage), null, null, null
        )

        // Only completed steps draw a green connector; Default and Selected steps stay gray.
        indicatorItem.lineView.setBackgroundResource(
            if (itemState is StepState.Completed) R.color.color_asb_indicator_green else R.color.color_asb_indicator_gray
        )

        indicatorItem.indicatorView.visibility =
            if (indicatorItem.isSelected) View.VISIBLE else View.GONE

        indicatorItem.indicatorView
            .apply {
                background =
                    ContextCompat.getDrawable(this@IndicatorView.context, R.drawable.asb_background_selected_indicator)
                        ?.apply {
                            // Red only for a Selected step whose showError is set; the SRC_IN
                            // filter tints the drawable's shape with that color.
                            val color = if (indicatorItem.state is StepState.Selected &&
                                (indicatorItem.state as StepState.Selected).showError
                            ) R.color.color_asb_indicator_red
                            else R.color.color_asb_indicator_yellow

                            colorFilter = PorterDuffColorFilter(
                                ContextCompat.getColor(this@IndicatorView.context, color),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
            }
    }

    private fun scrollToFocusedItem() {
        // Landscape items already share the full width, so scrolling applies only in portrait.
        if (context.isPortrait().not()) return
        // Posted so it runs after layout, when line widths are measured; the offset is index times
        // line width, e.g. index 3 with 100px lines scrolls to 300px.
        horizontalScrollView?.post {
            val scrollX = indicatorItems.indexOf(getFocusedItem())
            if (scrollX != -1) {
                horizontalScrollView?.smoothScrollTo(
                    getFocusedItem()?.lineView?.width?.times(scrollX) ?: 0,
                    0
                )
            }
        }
    }

    //endregion
}
