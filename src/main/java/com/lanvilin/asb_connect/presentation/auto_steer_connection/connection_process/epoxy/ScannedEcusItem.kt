/*
 * Epoxy row model that shows one scanned controller's ssid and IP address and highlights the row
 * when it is selected. Epoxy generates the concrete ScannedEcusItem_ from the annotated
 * attributes. bind copies those attributes into the views that ScannedEcuHolder looks up, and
 * unbind removes the click listener.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class ScannedEcusItem : EpoxyModelWithHolder<ScannedEcusItem.ScannedEcuHolder>() {

  @EpoxyAttribute
  lateinit var scannedEcu: ControllerEntity

  @EpoxyAttribute
  var selected: Boolean = false

  @EpoxyAttribute
  lateinit var onEcuClick: View.OnClickListener

  override fun getDefaultLayout(): Int = R.layout.item_auto_steer_scanned_ecu

  override fun bind(holder: ScannedEcuHolder) {
    // The selected flag drives three things: the container's selected state, the check icon
    // (visible or gone) and the id typeface (bold or normal).
    holder.llContainer.isSelected = selected
    holder.tvId.text = scannedEcu.ssid
    holder.tvIp.text = scannedEcu.endpoint.ipAddress
    holder.ivCheckedItem.visibility = if (selected) View.VISIBLE else View.GONE
    val typeFaceStyle = if (selected) Typeface.BOLD else Typeface.NORMAL
    holder.tvId.setTypeface(null, typeFaceStyle)
    holder.llContainer.setOnClickListener(onEcuClick)
  }

  override fun unbind(holder: ScannedEcuHolder) {
    // Removing the listener on unbind keeps a recycled view from calling this model's click
    // lambda.
    holder.llContainer.setOnClickListener(null)
  }

  class ScannedEcuHolder : BaseEpoxyHolder() {
    val llContainer by bind<LinearLayout>(R.id.ll_container)
    val tvId by bind<TextView>(R.id.tv_ecu_id)
    val tvIp by bind<TextView>(R.id.tv_ecu_ip)
    val ivCheckedItem by bind<ImageView>(R.id.iv_ecu_checked_icon)
  }
}
