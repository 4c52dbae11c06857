package com.lanvilin.task_manager.dialogs.colors

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import com.alvorix.lanvilin.R

/**
 * The colour swatches of the task-manager palette (R.array.tm_palette) for a grid.
 */
class ColorsAdapter(private val activity: Activity) : BaseAdapter() {

    private val colors: List<Int> =
        activity.resources.getStringArray(R.array.tm_palette).map { Color.parseColor(it) }

    override fun getCount(): Int = colors.size

    override fun getItem(position: Int): Int = colors[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val size = (SWATCH_SIZE_DP * activity.resources.displayMetrics.density).toInt()
        val view = convertView ?: View(activity).apply {
            layoutParams = AbsListView.LayoutParams(size, size)
        }
        view.setBackgroundColor(colors[position])
        return view
    }

    private companion object {
        const val SWATCH_SIZE_DP = 48
    }
}
