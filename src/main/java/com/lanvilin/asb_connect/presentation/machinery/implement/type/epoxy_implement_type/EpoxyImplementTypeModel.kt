/*
 * Epoxy model for one implement type cell. bind loads the image with Glide and sets the title,
 * bolding it and marking the row when selected. It also routes taps back to the callback with the
 * bound item. The holder looks up its views by id in item_implement_type.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_implement_type)
abstract class EpoxyImplementTypeModel : EpoxyModelWithHolder<EpoxyImplementTypeModel.EpoxyImplementTypeHolder>() {

	/**
	 * Must be set before binding, since reading an unset lateinit property throws.
	 */
	@EpoxyAttribute
	lateinit var item: ImplementType

	@EpoxyAttribute
	@JvmField
	var selected: Boolean = false

	@EpoxyAttribute
	var onItemClick: (ImplementType) -> Unit = {}

	private inline val textStyle: Int
		get() = if (selected) Typeface.BOLD else Typeface.NORMAL

	override fun getDefaultLayout(): Int = R.layout.item_implement_type

	override fun bind(holder: EpoxyImplementTypeHolder) {
		// The image is cached on disk and in memory, and the implement placeholder is shown until
		// it loads.
		Glide.with(holder.context).load(item.imageUrl)
			.apply(
				RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.ic_implement)
					.skipMemoryCache(false)
			)
			.into(holder.imImplementType)
		holder.tvTitle.text = item.name
		// A null typeface with this style makes TextView use the default family in bold or normal
		// weight.
		holder.tvTitle.setTypeface(null, textStyle)
		holder.tvTitle.isSelected = true
		holder.mainLayout.isSelected = selected
		// The listener captures this model's item, so the callback receives the implement type of
		// the row that was tapped.
		holder.mainLayout.setOnClickListener { onItemClick(item) }
	}

	class EpoxyImplementTypeHolder : BaseEpoxyHolder() {
		val mainLayout by bind<ViewGroup>(R.id.cl_main_view)
		val tvTitle by bind<TextView>(R.id.tv_title)
		val imImplementType by bind<ImageView>(R.id.im_image)
	}
}
