/*
 * Epoxy model that shows one ContentItem as an image, a title and a subtitle. It reads the three
 * views through its holder and resolves the item's string resource ids with the image view's
 * context.
 */
package com.lanvilin.task_manager.billing.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class ContentItemEpoxyModel : EpoxyModelWithHolder<ContentItemEpoxyModel.ContentItemHolder>() {

    /**
     * Must be set before bind, because reading a lateinit property that has not been set throws.
     */
    @EpoxyAttribute
    lateinit var contentItem: ContentItem

    @LayoutRes
    override fun getDefaultLayout(): Int = R.layout.subscription_content_item

    override fun bind(holder: ContentItemHolder) {
        super.bind(holder)
        with(holder) {
            val context = ivContent.context
            ivContent.setImageResource(contentItem.drawableId)
            // titleId and descriptionId are string resource ids, resolved again on every bind.
            tvTitle.text = context.getString(contentItem.titleId)
            tvSubtitle.text = context.getString(contentItem.descriptionId)
        }
    }

    class ContentItemHolder : BaseEpoxyHolder() {
        val ivContent by bind<ImageView>(R.id.iv_subscription_advanced_settings)
        val tvTitle by bind<TextView>(R.id.tv_title)
        val tvSubtitle by bind<TextView>(R.id.tv_content)
    }
}
