/*
 * Binds one sort list row from its Epoxy attributes. It sets the header and sort-type text, an up
 * or down arrow chosen by fromAtoZ, a click handler on the whole row, and a background and
 * splitter chosen by fieldId. The arrow and sort-type label show only when onSortClick is set, so
 * a row without a listener looks like a plain header.
 */
package com.lanvilin.task_manager.utils.sort_list

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * To sort List by Name header or sub-header use set value of #sortHeaderName or #sortTypeName respectively.
 * For notifying user which side click on to change sort, set value of #fromAtoZ
 */
@EpoxyModelClass(layout = R.layout.sort_list_row)
abstract class SortModel : EpoxyModelWithHolder<SortHolder>() {

    @EpoxyAttribute
    var onSortClick: View.OnClickListener? = null

    @EpoxyAttribute
    var sortHeaderName: String = ""

    @EpoxyAttribute
    var sortTypeName: String = ""

    @EpoxyAttribute
    @JvmField
    var fromAtoZ: Boolean = true

    @EpoxyAttribute
    var fieldId: Int = -1

    override fun bind(holder: SortHolder) {
        super.bind(holder)

        holder.tvSortHeader.text = sortHeaderName
        holder.tvSortType.text = sortTypeName

        // Each branch below sets the drawable or visibility explicitly, because a recycled holder
        // may still show state from another model.
        if (fromAtoZ) {
            holder.ivSortDirection.setImageDrawable(
                    AppCompatResources.getDrawable(
                            holder.ivSortDirection.context,
                            R.drawable.ic_sort_up
                    )
            )
        } else {
            holder.ivSortDirection.setImageDrawable(
                    AppCompatResources.getDrawable(
                            holder.ivSortDirection.context,
                            R.drawable.ic_sort_down
                    )
            )
        }

        // The lambda reads onSortClick when the tap happens, so with a null listener a tap does
        // nothing.
        holder.llSort.setOnClickListener {
            onSortClick?.onClick(it)
        }

        when (onSortClick) {
            null -> {
                holder.ivSortDirection.visibility = View.GONE
                holder.tvSortType.visibility = View.GONE
            }

            else -> {
                holder.ivSortDirection.visibility = View.VISIBLE
                holder.tvSortType.visibility = View.VISIBLE
            }
        }

        // -1 is the default fieldId. Rows left at -1 get sort_row_ripple and a hidden splitter,
        // and any other id gets white_ripple and a visible splitter.
        if (fieldId != -1) {
            holder.llSort.background = holder.llSort.resources.getDrawable(R.drawable.white_ripple)
            holder.vSplitter.visibility = View.VISIBLE
        } else {
            holder.llSort.background = holder.llSort.resources.getDrawable(R.drawable.sort_row_ripple)
            holder.vSplitter.visibility = View.GONE
        }
    }

}
