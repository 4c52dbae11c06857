/*
 * Describes one saved route for an Epoxy list and fills a RouteHolder from it: the name with an
 * optional converted width, date, field state, favorite mark and a track preview. Epoxy generates
 * RouteModelGrid_ and RouteModelList_ from the annotated attributes. On each bind, bind reads them
 * and rewires the row and menu callbacks, and the menu callback gets the route's id, name and
 * favorite flag.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import java.text.DecimalFormatSymbols
import kotlin.text.removeSuffix

@EpoxyModelClass
abstract class RouteModel : EpoxyModelWithHolder<RouteHolder>() {
    @EpoxyAttribute
    var routeId = -1
    @EpoxyAttribute
    var routeName: String? = null
    @EpoxyAttribute
    var routeInfoDate: String? = null
    @EpoxyAttribute
    var routeInfoField: String? = null
    @EpoxyAttribute
    var displayWidth: Double? = null
    @EpoxyAttribute
    var routeClick: View.OnClickListener? = null
    @EpoxyAttribute
    @JvmField
    var trackLine: LineString? = null
    @EpoxyAttribute
    var onPatterMenuClick: ((View, Int, String, Boolean) -> Unit)? = null
    @EpoxyAttribute
    @JvmField
    var isFavorite : Boolean = false

    override fun bind(holder: RouteHolder) {
        // With a width, the name gets a suffix in the user's unit system; with none, the plain
        // name is shown.
        displayWidth?.let {
            val metricConverter = MetricConverter.getDefault(holder.tvRouteName.context)
            val widthUnit = metricConverter.toUserSystem(it)
            val unitPrefix =
                MetricConverter.getShortLength(holder.tvRouteName.context).unit
            // Width is shown with trailing zero decimals trimmed
            val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
            // The separator comes from the same default locale String.format uses, so a width of
            // 12.0 formats as "12.00" or "12,00" and is shown as "12" plus the unit.
            holder.tvRouteName.text = "$routeName - " + (String.format("%.2f", widthUnit)
                .removeSuffix("${decimalSeparator}00")
                .removeSuffix("${decimalSeparator}0") + unitPrefix)
            } ?: run { holder.tvRouteName.text = routeName }


        holder.tvRouteInfoDate.text = routeInfoDate

        // A null or blank field name counts as no field: the no_field text and its indicator icon
        // are shown.
        if (!routeInfoField.isNullOrBlank()) {
            holder.tvRouteInfoField.text = routeInfoField
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
        } else {
            holder.tvRouteInfoField.text =
                holder.tvRouteInfoField.context.getString(R.string.no_field)
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
        }

        drawImage(holder)

        // Listeners are set again on every bind, so a recycled view calls back with this model's
        // values, not an earlier model's.
        holder.cvRouteRow.setOnClickListener { routeClick?.onClick(it) }
        holder.ivMenu.setOnClickListener {
            // A null name is passed as an empty string because the callback takes a non-null
            // String.
            onPatterMenuClick?.invoke(it, routeId, routeName ?: "", isFavorite)
        }

        holder.ivFavorite.visibility = if(!isFavorite) View.GONE else View.VISIBLE

    }

    /**
     * Converts the line to a bitmap on each bind and loads it with disk and memory caching off, so
     * no cached preview is reused; on a load error field_check is shown.
     */
    private fun drawImage(holder: RouteHolder) {
        trackLine?.let {
            Glide
                .with(holder.ivRoutePreview.context)
                .load(GeometryToBitmapConverter.makeTrackLinePreview(it))
                .error(R.drawable.field_check)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(holder.ivRoutePreview)
        }
    }
}

/**
 * The grid cell of [RouteModel]; RouteModelGrid_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.saved_routes_grid)
abstract class RouteModelGrid : RouteModel()

/**
 * The list row of [RouteModel]; RouteModelList_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.saved_routes_list)
abstract class RouteModelList : RouteModel()
