/*
 * Caches the views of one crop-history row so FieldCropHistoryModel can fill them on each bind
 * without searching the tree again. Epoxy calls bindView once per holder creation. Recycled
 * holders keep these references and whatever text, color and visibility the last bind left on
 * them.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class FieldCropHistoryHolder : EpoxyHolder() {

    lateinit var cvFieldCropHistoryRow: ConstraintLayout
    /**
     * The model casts this view's background to GradientDrawable, so the layout must give it a
     * shape background or binding throws ClassCastException.
     */
    lateinit var flFieldCropHistoryColor: FrameLayout
    lateinit var tvFieldCropHistoryShort: TextView
    lateinit var tvFieldCropHistoryName: TextView
    lateinit var tvFieldCropHistoryYear: TextView
    /**
     * Set to VISIBLE or GONE on every bind from the model's showSplitter flag.
     */
    lateinit var vSplitter: View


    override fun bindView(itemView: View) {
        cvFieldCropHistoryRow = itemView.findViewById(R.id.cv_field_crop_history_row)
        flFieldCropHistoryColor = itemView.findViewById(R.id.fl_field_crop_history_color)
        tvFieldCropHistoryShort = itemView.findViewById(R.id.tv_field_crop_history_short)
        tvFieldCropHistoryName = itemView.findViewById(R.id.tv_field_crop_history_name)
        tvFieldCropHistoryYear = itemView.findViewById(R.id.tv_field_crop_history_year)
        vSplitter = itemView.findViewById(R.id.v_splitter)
    }
}
