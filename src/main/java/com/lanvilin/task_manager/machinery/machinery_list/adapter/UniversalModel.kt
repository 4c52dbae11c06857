/*
 * Defines the row model that writes name, info, icon, click and checkbox state into a
 * UniversalHolder. The annotation ties it to universal_entity_row, and Epoxy generates
 * UniversalModel_ with setters for each attribute.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.universal_entity_row)
abstract class UniversalModel : EpoxyModelWithHolder<UniversalHolder>() {

    @EpoxyAttribute
    var entityName: String = ""

    @EpoxyAttribute
    var entityInfo: String = ""

    /**
     * Null skips setImageResource, so a recycled view keeps its previous icon.
     */
    @EpoxyAttribute
    var entityImage: Int? = null

    @EpoxyAttribute
    var onRowClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onCheck: CompoundButton.OnCheckedChangeListener? = null

    @EpoxyAttribute
    @JvmField
    var isSelected = false

    @EpoxyAttribute
    @JvmField
    var showCheckBox = false

    override fun bind(holder: UniversalHolder) {
        super.bind(holder)
        holder.tvEntityName.text = entityName
        holder.tvEntityInfo.text = entityInfo
        entityImage?.let { holder.ivImage.setImageResource(it) }
        // onRowClick is read at tap time, so a null listener makes the tap do nothing.
        holder.cvEntityRow.setOnClickListener { onRowClick?.onClick(it) }
        holder.cbSelect.isVisible = showCheckBox
        // The checked state is set before any new listener is attached, so restoring it does not
        // call onCheck.
        holder.cbSelect.isChecked = isSelected
        // With onCheck null, no listener is set here.
        if (onCheck != null) {
            holder.cbSelect.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheck?.onCheckedChanged(
                    buttonView,
                    isChecked
                )
            }
        }
    }
}
