/*
 * Holds the views of one dashboard row through bind delegates. The vehicle profile row model and
 * the advanced parameters row model both bind through this holder.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

/** Views of an item_asb_dashboard_other_params row (vehicle profile and advanced parameter items). */
class AdditionalItemItemHolder : BaseEpoxyHolder() {
    val container by bind<View>(R.id.cl_main_view)
    /**
     * btnNext is the only view bound with bindOrNull, so it is nullable and callers must check it.
     * The other views are non-null.
     */
    val btnNext by bindOrNull<Button>(R.id.btn_next)
    val ivItemIcon by bind<ImageView>(R.id.iv_item_icon)
    val tvTitle by bind<TextView>(R.id.tv_title)
    val tvName by bind<TextView>(R.id.tv_name)
    val tvStatus by bind<TextView>(R.id.tv_status)
    val stvItemStatus by bind<StatusTextView>(R.id.stv_item_status)
}
