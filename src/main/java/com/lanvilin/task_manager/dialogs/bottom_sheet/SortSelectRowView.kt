/*
 * Renders one selectable row of a sort-choice list. The row's label and the SortItems value it
 * stands for come from XML attributes. A click reports that value through a SortClickListener. A
 * check mark shows only when the task's current sort ordinal maps to the same value. Callers wire
 * the click with setOnClick and refresh the mark with setTaskTaskSortType.
 */
package com.lanvilin.task_manager.dialogs.bottom_sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvorix.lanvilin.R

/**
 * Custom view with inflated layout for Select Sort action. Selection performed with bottom sheet
 * Appears to have a check mark if onClick's SortItem matches current Task's sort value
 */
class SortSelectRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays DATE_CREATE unless the sort_item_type attribute names another constant.
     */
    private var sortItem = SortItems.DATE_CREATE
    private val ivSortIsSelected: ImageView
    private val tvSortItemName: TextView
    private val llSortItem: LinearLayout

    init {
        LayoutInflater.from(context).inflate(
            R.layout.sort_select_row,
            this,
            true
        )
        ivSortIsSelected = findViewById(R.id.iv_sort_is_selected)
        tvSortItemName = findViewById(R.id.tv_sort_item_name)
        llSortItem = findViewById(R.id.ll_sort_item)

        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.SortSelectedView
        )
        // Only attributes actually set in XML are visited. sort_item_type must match a SortItems
        // constant name exactly, since valueOf throws otherwise. labelName must be a resource
        // reference, because its id is looked up with getText.
        val count = a.indexCount
        for (i in 0 until count) {
            val attr = a.getIndex(i)
            when (attr) {
                R.styleable.SortSelectedView_labelName -> {
                    tvSortItemName.text = context.resources.getText(a.getResourceId(attr, 0))
                }
                R.styleable.SortSelectedView_sort_item_type -> {
                    a.getString(attr)?.let {
                        sortItem = SortItems.valueOf(it)
                    }
                }
            }
        }
        a.recycle()
    }

    /**
     * Returns this so a row can be created and wired in one chained expression.
     */
    fun setOnClick(sortClickListener: SortClickListener): SortSelectRowView {
        llSortItem.setOnClickListener {
            sortClickListener.onSortChange(sortItem)
        }
        return this
    }

    fun setTaskTaskSortType(taskSortOrdinal: Int) {
        // The ordinal indexes SortItems.values(), so it must lie in 0 until the number of
        // constants. For example, ordinal 0 shows the mark only on the row whose sortItem is the
        // constant at index 0.
        ivSortIsSelected.visibility = if (SortItems.values()[taskSortOrdinal] == sortItem) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
