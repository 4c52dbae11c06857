/*
 * Binds one material row: the name, optional info text, icon and splitter, plus an optional tint
 * taken from the entity type color. The row has only a full bind, so with Epoxy's default diff
 * bind every rebind sets all views again.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskMaterialHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_material_row_n)
abstract class TaskMaterialModel : EpoxyModelWithHolder<TaskMaterialHolder>() {

    /**
     * Name of material.
     */
    @EpoxyAttribute
    var materialName: String = ""

    /**
     * Additional info about material.
     */
    @EpoxyAttribute
    var materialInfo: String? = null

    /**
     * Color of material entity type.
     */
    @EpoxyAttribute
    var entityTypeColor: String? = null

    /**
     * Callback which fires then material row will be clicked.
     */
    @EpoxyAttribute
    var onMaterialClick: View.OnClickListener? = null

    /**
     * Material image icon.
     */
    @EpoxyAttribute
    @DrawableRes
    var materialResId: Int = R.drawable.ic_chemicals

    /**
     * Mark if split should be showed under the model.
     */
    @EpoxyAttribute
    @JvmField
    var showSplit = true

    override fun bind(holder: TaskMaterialHolder) {
        super.bind(holder)
        holder.tvMaterialName.text = materialName
        // materialInfo may be null, and a TextView shows null as empty text.
        holder.tvMaterialInfo.text = materialInfo
        holder.ivMaterialPreview.setImageResource(materialResId)
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on an unknown format. The cast throws ClassCastException unless the preview's background
        // is a GradientDrawable. A null color leaves the background unchanged.
        entityTypeColor?.let {
            (holder.ivMaterialPreview.background as GradientDrawable)
                    .setColor(Color.parseColor(it))
        }
        // Wrapper listener: when onMaterialClick is null, a click on the row does nothing.
        holder.clTaskMaterialRow.setOnClickListener { onMaterialClick?.onClick(it) }
        // GONE removes the splitter from the layout instead of only hiding it.
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
    }
}
