/*
 * Binds the getting-started row by rendering the header as HTML and passing the body to a helper
 * along with the FAB drawable. An image is shown only when a resource id has been supplied.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.models

import android.text.Html
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_list.view.adapter.holder.LetsStartHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinHelper

@EpoxyModelClass(layout = R.layout.view_lets_start)
abstract class LetsStartModel : EpoxyModelWithHolder<LetsStartHolder>() {
    @EpoxyAttribute
    var letsStartImageRes: Int = -1

    @EpoxyAttribute
    var letsStartHeader: String? = null

    @EpoxyAttribute
    var letsStartBody: String? = null

    override fun bind(holder: LetsStartHolder) {
        super.bind(holder)
        // fromHtml turns markup in the header into styled text instead of showing raw tags.
        holder.tvLetsStartText.text = Html.fromHtml(letsStartHeader)
        holder.tvJustTap.text = lanviLinHelper.createImageText(holder.tvJustTap.context, R.drawable.ic_fab, letsStartBody)
        // With -1 the icon keeps whatever drawable it already has.
        if (letsStartImageRes != -1) {
            holder.ivTypeIcon.setImageDrawable(ContextCompat.getDrawable(holder.ivTypeIcon.context, letsStartImageRes))
        }
    }
}
