/*
 * Epoxy row model for an offer's title bar: the name from a string resource, a like count, and a
 * like button tinted by whether the user liked the offer. The Holder caches the four views. bind
 * fills them from the attributes and wires the like container's click, which runs the callback and
 * then plays a bounce animation.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.startBounceAnimation
import com.alvorix.lanvilin.R
import java.text.DecimalFormat

@EpoxyModelClass
abstract class OfferNameViewModel : EpoxyModelWithHolder<OfferNameViewModel.Holder>() {

    @EpoxyAttribute
    var offerNameRes: Int = 0

    @EpoxyAttribute
    @JvmField
    var isUserLikeOffer: Boolean = false

    @EpoxyAttribute
    var offerLikeCount: Int = 0

    @EpoxyAttribute
    var onLikeContainerClicked: (() -> Unit)? = null
    /**
     * Keeps one decimal place and appends a literal K, e.g. 1234 / 1000.0 = 1.234 becomes 1.2K,
     * with DecimalFormat's default HALF_EVEN rounding.
     */
    private val decimalFormat = DecimalFormat("0.0K")

    override fun bind(holder: Holder) {
        // Without a name resource nothing in the row is bound, including the count, tint and click
        // listener.
        if (offerNameRes == 0) return

        // Counts under 1000 show as plain numbers: 999 stays 999, while 1000 becomes 1.0K.
        val likeCount =
            if (offerLikeCount >= 1000) decimalFormat.format(offerLikeCount / 1000.0) else offerLikeCount.toString()
        val likeColor = ContextCompat.getColor(
            holder.likeContainer.context,
            if (isUserLikeOffer) R.color.offer_like_color
            else R.color.offer_unlike_color
        )

        holder.ivLikeBtn.imageTintList = ColorStateList.valueOf(likeColor)
        holder.tvOfferName.setText(offerNameRes)
        holder.tvLikeCount.text = likeCount
        // Set on every bind, so a recycled view calls the current model's callback and not the
        // previous one's.
        holder.likeContainer.setOnClickListener {
            onLikeContainerClicked?.invoke()
            holder.likeContainer.startBounceAnimation()
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var ivLikeBtn: ImageView
        lateinit var tvOfferName: TextView
        lateinit var tvLikeCount: TextView
        lateinit var likeContainer: LinearLayout


        override fun bindView(itemView: View) {
            tvOfferName = itemView.findViewById(R.id.tv_offer_name)
            ivLikeBtn = itemView.findViewById(R.id.iv_offer_like_btn)
            tvLikeCount = itemView.findViewById(R.id.tv_offer_like_count)
            likeContainer = itemView.findViewById(R.id.ll_like_container)
        }
    }
}
