/*
 * An Epoxy model for a dashboard section header that shows an icon and a title, both given as
 * resource ids. The holder binds the two views by id, and `bind` copies the ids onto them.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class DashboardHeaderEpoxyModel : EpoxyModelWithHolder<DashboardHeaderEpoxyModel.HeaderItemHolder>() {

    @EpoxyAttribute
    @DrawableRes
    var iconId: Int = 0

    /**
     * The default of 0 is not a valid string resource, so `textId` must be set before binding or
     * `setText` will fail to resolve it.
     */
    @EpoxyAttribute
    @StringRes
    var textId: Int = 0

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_header

    /**
     * The views are looked up lazily through `BaseEpoxyHolder`'s `bind` delegate, using the ids
     * from the header layout.
     */
    class HeaderItemHolder : BaseEpoxyHolder() {
        val ivHeaderIcon: ImageView by bind(R.id.iv_header_icon)
        val tvHeaderTitle: TextView by bind(R.id.tv_header_title)
    }

    override fun bind(holder: HeaderItemHolder) {
        super.bind(holder)
        with(holder) {
            ivHeaderIcon.setImageResource(iconId)
            tvHeaderTitle.setText(textId)
        }
    }
}
