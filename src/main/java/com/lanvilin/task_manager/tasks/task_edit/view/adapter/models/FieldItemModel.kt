/*
 * Shows one field card in an Epoxy list. bind writes the name, either a progress-over-area line in
 * the user's area units or a deleted label, the selection marker, the click handlers, and a
 * preview that Glide loads from a bitmap drawn from the field polygon in the field's color.
 * onFieldActionClick receives the clicked view and fieldId when the menu button is pressed.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.graphics.Color
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.core.extension.textColor
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.MultiPolygon

import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass
abstract class FieldItemModel : EpoxyModelWithHolder<FieldItemHolder>(){

    @EpoxyAttribute
    var fieldName: String = ""

    @EpoxyAttribute
    @JvmField
    var fieldPolygon: MultiPolygon? = null

    @EpoxyAttribute
    var fieldArea: Double = 0.0

    @EpoxyAttribute
    var fieldProgress: Double = 0.0

    @EpoxyAttribute
    var fieldId: Int = -1

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isDeleted: Boolean = false

    @EpoxyAttribute
    var fieldPreviewUrl: String = ""

    @EpoxyAttribute
    var onFieldActionClick: OnFieldActionClick? = null

    @EpoxyAttribute
    var onFieldClick: View.OnClickListener? = null

    @EpoxyAttribute
    var color: Int = Color.GRAY

    private val disposables = CompositeDisposable()

    override fun bind(holder: FieldItemHolder) {
        super.bind(holder)

        holder.tvFieldName.text = fieldName
        if (!isDeleted){
            // Progress uses the converter's short form and area its full string, giving text such
            // as progress / area; the text color for this branch is set further down.
            holder.tvFieldProgress.text = String.format("%s / %s",
                    MetricConverter.getArea(holder.tvFieldProgress.context).toUserSystemShort(fieldProgress),
                    MetricConverter.getArea(holder.tvFieldProgress.context).toUserSystemStr(fieldArea)
            )

        } else {
            // Deleted fields show only the label in the delete color; the progress color step
            // below skips them.
            holder.tvFieldProgress.setText(R.string.deleted)
            holder.tvFieldProgress.setTextColor(holder.tvFieldProgress.context.resources.getColor(R.color.delete_color))
        }
        showFieldPreview(holder)

        holder.btnTaskFieldMenu.setOnClickListener {
            onFieldActionClick?.onShowPopupView(it!!, fieldId)
        }

        holder.vIsFieldSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

        holder.rlTaskField.setOnClickListener {
            onFieldClick?.onClick(it)
        }

        // A field that is not deleted counts as complete once progress reaches the area. For example,
        // 5.0 of 5.0 gives black text with a check, and an area of 0 is then always complete.
        val isCompleteProgress = !isDeleted && fieldProgress >= fieldArea
        val progressColor = if (isCompleteProgress) R.color.black else R.color.task_secondary_text_color
        val progressDrawableEnd = if (isCompleteProgress) R.drawable.ic_black_check else 0
        if (!isDeleted) holder.tvFieldProgress.textColor(progressColor)
        // This also runs for deleted and incomplete rows, passing 0, so a check left over from a
        // recycled complete row is removed.
        holder.tvFieldProgress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, progressDrawableEnd, 0)

    }

    override fun unbind(holder: FieldItemHolder) {
        super.unbind(holder)
        disposables.dispose()
    }

    private fun showFieldPreview(holder: FieldItemHolder){
        drawFieldPreview(holder)
    }

    private fun drawFieldPreview(holder: FieldItemHolder){
        val context = holder.ivFieldPreview.context

        // When the context fails the isValid check, the view is left blank and no Glide load
        // starts.
        if (!context.isValid()) {
            holder.ivFieldPreview.setImageDrawable(null)
            return
        }
        val polygon = fieldPolygon
        if (polygon == null) {
            // Clearing cancels any request still pending on this recycled view, so an earlier
            // field's preview cannot arrive after the image is blanked.
            Glide.with(context).clear(holder.ivFieldPreview)
            holder.ivFieldPreview.setImageDrawable(null)
            return
        }

        // makeFieldAreaPreview runs on the binding thread before Glide sees its result, and
        // DiskCacheStrategy.ALL caches both the source data and the decoded resource.
        Glide.with(context)
            .load(GeometryToBitmapConverter.makeFieldAreaPreview(polygon, color))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            .into(holder.ivFieldPreview)
    }

    private fun drawPlaceholder(holder: FieldItemHolder){
        val context = holder.ivFieldPreview.context

        if (!context.isValid())
            return

        Glide.with(context)
            .load(R.drawable.field_2)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).placeholder(R.drawable.field_2))
            .into(holder.ivFieldPreview)
    }
}
