/*
 * Builds a cancelable colour-picker dialog whose grid of swatches comes from ColorsAdapter and
 * passes the tapped colour, as an Int, to an optional callback. Being a Builder, it still needs
 * create() or show() from the caller, and nothing here dismisses it on a tap.
 */
package com.lanvilin.task_manager.dialogs.colors

import android.app.Activity
import android.view.View
import android.widget.GridView
import androidx.appcompat.app.AlertDialog
import com.alvorix.lanvilin.R

 class ColorSelectDialog(
    private val activity: Activity,
    private val onColorSelected: ((Int) -> Unit)? = null
) : AlertDialog.Builder(activity) {
    init {
        val inflater = activity.layoutInflater
        val v = inflater.inflate(R.layout.color_select_dialog, null)
        (v.findViewById<View>(R.id.gv_color_selector) as GridView).apply {
            adapter = ColorsAdapter(activity)
            // A tapped swatch hands its colour to the caller.
            setOnItemClickListener { parent, _, position, _ ->
                onColorSelected?.invoke(parent.adapter.getItem(position) as Int)
            }
        }
        setCancelable(true)
        setView(v)
    }
}
