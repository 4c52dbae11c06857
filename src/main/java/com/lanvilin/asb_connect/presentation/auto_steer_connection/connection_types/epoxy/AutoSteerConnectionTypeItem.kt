/*
 * Renders one autosteer connection type as a selectable Epoxy row. A controller sets the
 * attributes, which pick the row's image and description text. The selected flag drives the
 * container's selected state, the visibility of a check marker and bold description text. The
 * holder binds its four views by id, and unbind removes the click listener again.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.auto_steer_connection.descriptionResourceId
import com.lanvilin.asb_connect.presentation.auto_steer_connection.imageResourceId
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class AutoSteerConnectionTypeItem :
    EpoxyModelWithHolder<AutoSteerConnectionTypeItem.AutoSteerConnectionTypeHolder>() {

    @EpoxyAttribute
    lateinit var connectionType: AutosteerConnectionType

    @EpoxyAttribute
    lateinit var onConnectionTypeClick: View.OnClickListener

    @EpoxyAttribute
    var selected = false

    override fun getDefaultLayout(): Int = R.layout.item_auto_steer_connection_type

    /**
     * Both the selected and the unselected styling are set on every bind because a recycled view
     * may still carry another row's state.
     */
    override fun bind(holder: AutoSteerConnectionTypeHolder) {
        with(holder) {
            clContainer.isSelected = selected
            imImage.setImageResource(connectionType.imageResourceId)
            tvDescription.setText(connectionType.descriptionResourceId)
            vCheckedItem.visibility = if (selected) View.VISIBLE else View.GONE
            tvDescription.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            clContainer.setOnClickListener(onConnectionTypeClick)
        }
    }

    /**
     * Clearing the listener on unbind stops a recycled view from calling back into this model's
     * click handler.
     */
    override fun unbind(holder: AutoSteerConnectionTypeHolder) {
        holder.clContainer.setOnClickListener(null)
    }

    class AutoSteerConnectionTypeHolder : BaseEpoxyHolder() {
        val clContainer: ConstraintLayout by bind(R.id.cl_container)
        val imImage: ImageView by bind(R.id.im_image)
        val tvDescription: TextView by bind(R.id.tv_type_description)
        val vCheckedItem: View by bind(R.id.view_checked)
    }
}
