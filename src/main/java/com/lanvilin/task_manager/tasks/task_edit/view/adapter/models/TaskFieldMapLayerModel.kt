/*
 * Shows one field map layer row with its name, import date, value name and an icon fetched by
 * Glide. A tap on the row passes the layer to a callback, and a tap on the menu icon goes to a
 * separate listener. The layout comes from getDefaultLayout because the annotation names none.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass
abstract class TaskFieldMapLayerModel :
    EpoxyModelWithHolder<TaskFieldMapLayerModel.EpoxyFieldMapLayerHolder>() {

    @EpoxyAttribute
    lateinit var item: FieldMapLayerEntity

    @EpoxyAttribute
    var menuClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onItemClick: (FieldMapLayerEntity) -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.item_task_field_map_layer

    override fun bind(holder: EpoxyFieldMapLayerHolder) {
        super.bind(holder)
        // The pattern gives a two-digit day, a short month name in the device locale, a comma and
        // a four-digit year; a new formatter is made on each bind.
        val dateFormatter = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        holder.mainLayout.setOnClickListener { onItemClick(item) }
        holder.ivMenu.setOnClickListener { menuClick?.onClick(it) }
        holder.tvFieldMapLayerName.text = item.name
        holder.tvFieldMapLayerDate.text = dateFormatter.format(item.importedDate)
        holder.tvFieldMapLayerInfo.text = item.valueName
        // If the load fails, the row shows the field_check drawable instead.
        Glide.with(holder.context).load(item.layerImageURL)
            .error(R.drawable.field_check).into(holder.ivFieldMapLayerIcon)
    }

    class EpoxyFieldMapLayerHolder : BaseEpoxyHolder() {
        val mainLayout: ViewGroup by bind(R.id.cl_field_map_layer_layout)
        val ivFieldMapLayerIcon: ImageView by bind(R.id.iv_field_map_layer_icon)
        val tvFieldMapLayerInfo: TextView by bind(R.id.tv_field_map_layer_info)
        val tvFieldMapLayerName: TextView by bind(R.id.tv_field_map_layer_name)
        val tvFieldMapLayerDate: TextView by bind(R.id.tv_field_map_layer_date)
        val ivMenu: ImageView by bind(R.id.iv_menu)
    }
}
