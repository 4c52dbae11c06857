/*
 * Epoxy row model that shows one icon per operation in a horizontal container. bind builds a plain
 * ImageView for each operation at bind time, sizes it from a dimension resource, and adds it in
 * list order.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.px
import com.lanvilin.task_manager.offer.model.Operation
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class OfferOperationViewModel : EpoxyModelWithHolder<OfferOperationViewModel.Holder>() {

    @EpoxyAttribute
    var operations: List<Operation> = emptyList()

    override fun bind(holder: Holder) {
        val context = holder.operationContainer.context
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.offer_operation_icon_size)

        // Recycled views still hold the previous model's icons, so the container is emptied first.
        // Without this, icons would pile up across binds. An empty list leaves the container
        // empty.
        holder.operationContainer.removeAllViews()

        for (operation in operations) {
            val ivOperationIcon = ImageView(context)
            ivOperationIcon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                marginEnd = 12.px
            }
            // operation.iconRes must be a drawable resource id, which ContextCompat.getDrawable
            // resolves against this context.
            ivOperationIcon.setImageDrawable(ContextCompat.getDrawable(context, operation.iconRes))
            holder.operationContainer.addView(ivOperationIcon)
        }
    }


    class Holder : EpoxyHolder() {
        lateinit var operationContainer: LinearLayout

        override fun bindView(itemView: View) {
            operationContainer = itemView.findViewById(R.id.ll_operation_container)
        }
    }
}
