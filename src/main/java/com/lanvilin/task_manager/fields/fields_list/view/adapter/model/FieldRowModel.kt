/*
 * Describes one field row in an Epoxy list: its attributes carry the field's name, info text,
 * geometry, validity, crop color, selection state and click callbacks, and bind pushes them into a
 * FieldRowHolder. bind chooses between the checkbox and the overflow menu, sets the warning icon,
 * and loads a preview through Glide, drawing the polygon when one is set or a fixed drawable
 * otherwise. The popup menu is built on each tap and routes item clicks to onDeleteClicked. unbind
 * clears the click listeners that bind installed.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import android.graphics.Color
import android.widget.PopupMenu

import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.MultiPolygon

import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.field_list_row)
abstract class FieldRowModel(
) : EpoxyModelWithHolder<FieldRowHolder>() {

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var onRowClicked: (() -> Unit)? = null

    @JvmField
    @EpoxyAttribute
    var fieldPolygon: MultiPolygon? = null

    @EpoxyAttribute
    var selectedItem = false

    @EpoxyAttribute
    var showCheckBox = false

    @EpoxyAttribute
    var fieldName = ""

    @EpoxyAttribute
    var fieldInfo = ""

    @EpoxyAttribute
    var fieldPreviewUrl = ""

    @EpoxyAttribute
    var fieldGeometryValid = true

    @EpoxyAttribute
    @ColorInt
    var cropColor = Color.GRAY

    private val disposables = CompositeDisposable()

    override fun bind(holder: FieldRowHolder) {
        holder.tvFieldName.text = fieldName
        holder.tvFieldInfo.text = fieldInfo
        holder.cvFieldRow.setOnClickListener { onRowClicked?.invoke() }

        // The checkbox and the menu icon are exclusive: with showCheckBox true the checkbox shows
        // and the menu hides, and the reverse when false.
        holder.cbSelectField.isVisible = showCheckBox
        holder.ivMenu.isVisible = !showCheckBox
        holder.cbSelectField.isChecked = selectedItem
        showFieldPreview(holder)
        // The warning icon shows only for invalid geometry: fieldGeometryValid false gives isGone
        // false, so the icon is visible.
        holder.ivFieldWarning.isGone = fieldGeometryValid
        holder.ivMenu.setOnClickListener { view ->
            val menuRes = R.menu.menu_delete_field
            val popup = PopupMenu(view.context, view)
            popup.menuInflater.inflate(menuRes, popup.menu)
            // The menu resource is inflated fresh on every tap, so each title is passed through
            // translate again each time the popup opens.
            val menuSize = popup.menu.size()
            for (i in 0 until menuSize) {
                val menuItem = popup.menu.getItem(i)
                menuItem.title = translate(menuItem.title.toString())
            }
            // Selecting any item runs onDeleteClicked, whichever item it is; returning true marks
            // the click as handled.
            popup.setOnMenuItemClickListener {
                onDeleteClicked?.invoke()
                true
            }
            popup.show()
        }
    }

    override fun unbind(holder: FieldRowHolder) {
        disposables.dispose()
        holder.cvFieldRow.setOnClickListener(null)
        holder.cbSelectField.setOnCheckedChangeListener(null)
        holder.ivMenu.setOnClickListener(null)
    }

    private fun showFieldPreview(holder: FieldRowHolder) {
        if (fieldPolygon != null)
        // Display local representation of field polygon
            drawFieldPreview(holder)
        else
        // Show the default placeholder image
            drawPlaceholder(holder)
    }

    private fun drawFieldPreview(holder: FieldRowHolder) {
        // Copies the mutable property into a local so it can be used as non-null, and returns if
        // it has become null.
        val fieldAreaPolygon = fieldPolygon ?: return
        val context = holder.ivFieldPreview.context
        // Skips loading entirely when the view's context fails isValid.
        if (!context.isValid()) return
        // Loads a bitmap built from the polygon and cropColor, bypasses the disk cache, and shows
        // field_2 until the bitmap is ready.
        Glide.with(context)
            .load(GeometryToBitmapConverter.makeFieldAreaPreview(fieldAreaPolygon, cropColor))
            .apply(
                RequestOptions
                    .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.field_2)
            )
            .into(holder.ivFieldPreview)
    }

    /**
     * Loads the same field_2 drawable that serves as the placeholder, so rows without a polygon
     * keep it as their final image.
     */
    private fun drawPlaceholder(holder: FieldRowHolder) {
        val context = holder.ivFieldPreview.context
        if (!context.isValid()) return
        Glide.with(context)
            .load(R.drawable.field_2)
            .apply(RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.field_2))
            .into(holder.ivFieldPreview)
    }

}
