/*
 * Shows one OperationType as a selectable list row in an Epoxy list. Epoxy builds the holder,
 * which finds its views by id in the item_operation_type layout, and then calls bind. bind fills
 * the title, icon and card color from the item. It marks the row as selected and makes the title
 * bold when selected is true. A click on the row passes the bound item to onItemClick.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class EpoxyOperationTypeModel :
    EpoxyModelWithHolder<EpoxyOperationTypeModel.EpoxyOperationTypeHolder>() {

    override fun getDefaultLayout(): Int {
        return R.layout.item_operation_type
    }

    @EpoxyAttribute
    lateinit var item: OperationType
    @EpoxyAttribute
    @JvmField
    var selected = false
    /**
     * The lambda is left out of the model's hash, so passing a new lambda on each build does not
     * by itself count as a change to the model.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onItemClick: (OperationType) -> Unit = { _ -> }

    private fun getTextStyle(): Int = if (selected) Typeface.BOLD else Typeface.NORMAL

    override fun bind(holder: EpoxyOperationTypeHolder) {
        holder.mainLayout.isSelected = selected
        holder.tvTitle.text = holder.context.getString(item.resName)
        holder.tvTitle.setTypeface(null, getTextStyle())
        holder.mainLayout.setOnClickListener { onItemClick(item) }
        holder.imOperationType.setImageResource(item.resIcon)
        // resColor is parsed as a color string, and Color.parseColor throws
        // IllegalArgumentException if it cannot parse it.
        holder.cvContainer.setCardBackgroundColor(Color.parseColor(item.resColor))
    }

    class EpoxyOperationTypeHolder : BaseEpoxyHolder() {

        val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
        val tvTitle by bind<TextView>(R.id.tv_title)
        val imOperationType by bind<ImageView>(R.id.im_image)
        val cvContainer by bind<CardView>(R.id.cv_container)

    }
}
