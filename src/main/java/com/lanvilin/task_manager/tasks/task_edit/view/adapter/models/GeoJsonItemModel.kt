/*
 * Shows one attachment row with its file name and forwards taps on the whole row to the supplied
 * listener. The holder finds the name view once, and bind and unbind then set and clear the click
 * listener on that same root view.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.adapter_item_geojson_model)
abstract class GeoJsonItemModel : EpoxyModelWithHolder<GeoJsonItemModel.Holder>() {

    @EpoxyAttribute
    var fileName: String? = null

    @EpoxyAttribute
    var onItemClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        holder.tvFileName.text = fileName
        holder.view.setOnClickListener(onItemClick)
    }

    override fun unbind(holder: Holder) {
        // Clearing the listener here keeps a recycled row from calling the listener of the model
        // it showed before.
        holder.view.setOnClickListener(null)
    }

    class Holder : EpoxyHolder() {
        lateinit var view: View
        lateinit var tvFileName: TextView

        override fun bindView(itemView: View) {
            view = itemView
            tvFileName = itemView.findViewById(R.id.tv_file_name)
        }
    }
}
