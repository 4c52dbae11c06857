/*
 * Binds one headland row. It shows the name, the creation date, and a line made of the distance in
 * the user's unit system plus the headland type. The row's selected state and its click handlers
 * depend on routeSelected and routeEnabled. The icon is loaded from a local attachment file when
 * one exists and from the item's URL otherwise. The controller fills every attribute before the
 * model is added, and item must be set before bind runs.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@EpoxyModelClass(layout = R.layout.head_land_selection_item)
abstract class EpoxyHeadlandSelectionModel : EpoxyModelWithHolder<EpoxyHeadlandSelectionModel.EpoxyHeadlandHolder>() {
    /**
     * lateinit, so binding before item is assigned throws.
     */
    @EpoxyAttribute
    lateinit var item: FieldHeadLand

    @EpoxyAttribute
    var onItemClick: (FieldHeadLand) -> Unit = {}

    @EpoxyAttribute
    var menuClick: View.OnClickListener? = null

    @EpoxyAttribute
    var routeSelected = false

    @EpoxyAttribute
    var routeEnabled = false

    override fun bind(holder: EpoxyHeadlandHolder) {
        super.bind(holder)

        // The when covers every HeadLandType, and each maps to a localized label.
        val headlandType = when (item.headLandType) {
            HeadLandType.RING -> holder.context.getString(R.string.headland_type_ring)
            HeadLandType.SIDE_LINE -> holder.context.getString(R.string.headland_type_segment)
            HeadLandType.SIDE_FIELD -> holder.context.getString(R.string.headland_type_side_field)
        }

        // Click handlers are attached only when the row is enabled.
        if (routeEnabled) {
            holder.mainLayout.setOnClickListener { onItemClick(item) }
            // menuClick may be null, in which case the tap is ignored.
            holder.ivMenu.setOnClickListener { menuClick?.onClick(it) }
        }

        holder.tvAreaWithWidth.text = item.name

        val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
        // Shows day, short month name and year in the default locale. A null createDate shows a
        // single space.
        val modifiedDate = item.createDate?.let(dateFormat::format) ?: " "
        holder.tvHeadlandDate.text = modifiedDate

        // Converts distanceFromCorner into the user's chosen length system before it goes into the
        // info line.
        val width = MetricConverter.getLength(holder.context).toUserSystemStr(item.distanceFromCorner)
        holder.tvHeadlandInfo.text = "$width, $headlandType"

        // A row shows as selected only when it is both selected and enabled.
        holder.mainLayout.isSelected = routeSelected && routeEnabled

        // The attachment path is the folder path joined directly to imageName.
        val isImageExist = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + item.imageName).exists()
        // Caching is turned off in memory and on disk, so each bind loads the current file or URL
        // again. A failed load shows the field_check drawable.
        Glide.with(holder.context)
                .load(
                        if (isImageExist) File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + item.imageName)
                        else item.imageUrl
                )
                .error(R.drawable.field_check)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(holder.ivHeadlandIcon)
    }

    /**
     * Each view is looked up by id from the row layout.
     */
    class EpoxyHeadlandHolder : BaseEpoxyHolder() {
        val mainLayout by bind<ViewGroup>(R.id.cl_headland_layout)
        val ivHeadlandIcon by bind<ImageView>(R.id.iv_headland_icon)
        val tvHeadlandInfo by bind<TextView>(R.id.tv_headland_info)
        val tvHeadlandDate by bind<TextView>(R.id.tv_headland_date)
        val tvAreaWithWidth by bind<TextView>(R.id.tv_area_with_width)
        val ivMenu by bind<ImageView>(R.id.iv_menu)
    }
}
