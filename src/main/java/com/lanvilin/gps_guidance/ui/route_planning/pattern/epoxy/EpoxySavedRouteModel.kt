/*
 * Binds one saved-route row in an Epoxy list: the name, the date, the field label and indicator, a
 * geometry preview image, the selection state, the click handlers and the favourite marker. The
 * preview is drawn from the route's track line and optional field polygon by getRoutePreview, then
 * handed to Glide with memory and disk caching turned off, so each bind renders it again. Every
 * value comes from item, which must be set before bind runs.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import java.text.SimpleDateFormat
import java.util.Locale

abstract class EpoxySavedRouteModel : EpoxyModelWithHolder<EpoxySavedRouteModel.EpoxySavedRouteHolder>() {

    /**
     * bind reads it directly, so binding before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: SavedRoute

    @JvmField
    var isSelected = false

    /**
     * When null, tapping the menu icon does nothing.
     */
    var menuClick: View.OnClickListener? = null

    var onItemClick: (item: SavedRoute) -> Unit = {}

    override fun getDefaultLayout(): Int {
        return R.layout.item_select_saved_route
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: EpoxySavedRouteHolder) {
        // A new formatter is made on each bind; the month is written as an abbreviation in the
        // device's default locale.
        val format = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

        val routeName = routeName(item, holder.context)

        // Example: a shifted route named "North" shows "North - " followed by the localized
        // shifted string.
        holder.tvRouteName.text =
            if (!item.isShifted) routeName else routeName + " - " + holder.tvRouteName.context.getString(
                R.string.shifted
            )

        holder.tvRouteInfoDate.text = format.format(item.date)

        // A null, empty or whitespace-only field name counts as having no field.
        if (item.fieldName.isNullOrBlank()) {
            holder.tvRouteInfoField.text = holder.tvRouteInfoField.context.getString(
                R.string.no_field
            )
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
        } else {
            holder.tvRouteInfoField.text = item.fieldName
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
        }
        drawImage(holder)

        holder.clRouteCardRoot.isSelected = isSelected

        // A plain listener, not debounced, so quick repeated taps call onItemClick more than once.
        holder.cvRouteRow.setOnClickListener { onItemClick(item) }
        holder.ivMenu.setOnClickListener { menuClick?.onClick(it) }

        holder.ivFavorite.isVisible = item.isFavorite

    }

    /**
     * The request target returned by into is ignored, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private fun drawImage(holder: EpoxySavedRouteHolder) {
        val trackLine: String = if (item!!.route == null) "Null" else item.route.toString()
        Log.i("trackLine", trackLine)
        // The model passed to Glide is the Bitmap from getRoutePreview; when that is null, no
        // fallback drawable is set, so Glide shows the error drawable.
        if (item!!.route != null) {
            Glide.with(holder.context)
                .load(item.route?.let { getRoutePreview(it) })
                .error(R.drawable.field_check)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(holder.ivRoutePreview)
        } else {
            // Clearing cancels any earlier request still loading into this view, so it cannot
            // overwrite the placeholder later.
            Glide.with(holder.context).clear(holder.ivRoutePreview)
            holder.ivRoutePreview.setImageResource(R.drawable.app_placeholder_icon)
        }
    }

    /**
     * Only a null or empty name falls back to the pattern's display name; a whitespace-only name
     * is kept as it is.
     */
    private fun routeName(route: SavedRoute, context: Context): String {
        return if (route.name.isNullOrEmpty()) {
            val displayValues = PatternDisplayValues.getDisplayValues(route.pattern)
            context.getString(displayValues.nameResId)
        } else {
            route.name
        }
    }

    /**
     * Chooses the drawing in order: with no field polygon, the track alone; for an imported route,
     * the raw track over the field; otherwise the track after passing through a line mapper built
     * from the field. If the mapping fails or gives nothing, the raw track is drawn over the field
     * instead.
     */
    private fun getRoutePreview(trackLine: LineString): Bitmap? {
        return try {
            val fieldMultiPolygon = item!!.fieldPolygon
            if (fieldMultiPolygon == null) {
                return GeometryToBitmapConverter.makeTrackLinePreview(trackLine)
            }
            if (item.isImported) {
                return GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                    trackLine,
                    fieldMultiPolygon
                )
            }

            var trackLineOnField: LineString? = null
            try {
                // Builds one polygon shell from every vertex of the field geometry; JTS rejects a
                // ring that is not closed with IllegalArgumentException, which is caught below.
                val mapper = LineMapperFactory.instantiateLineMapper(
                    GeometryUtils.defaultFactory
                        .createPolygon(fieldMultiPolygon.coordinates)
                )
                trackLineOnField = mapper.map(trackLine)
            } catch (ex: IllegalArgumentException) {
                // The exception is logged and trackLineOnField stays null, so the unmapped track
                // is drawn.
                CrashlyticsUtils.logThrowable(ex)
            }

            if (trackLineOnField == null || trackLineOnField.isEmpty)
                GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                    trackLine,
                    fieldMultiPolygon
                )
            else
                GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                    trackLineOnField,
                    fieldMultiPolygon
                )
        } catch (ex: Exception) {
            // Any other failure is logged and gives null, which leads Glide to show the error
            // drawable.
            CrashlyticsUtils.logThrowable(ex)
            null
        }
    }

    /**
     * Each row view is resolved by id through the base holder's bind delegate.
     */
    class EpoxySavedRouteHolder : BaseEpoxyHolder() {

        val cvRouteRow by bind<CardView>(R.id.cv_route_row)

        val clRouteCardRoot by bind<ConstraintLayout>(R.id.cl_route_card_root)

        val tvRouteName by bind<TextView>(R.id.tv_route_name)

        val tvRouteInfoDate by bind<TextView>(R.id.tv_route_info_date)

        val ivRouteFieldIndicator by bind<ImageView>(R.id.iv_route_field_indicator)

        val tvRouteInfoField by bind<TextView>(R.id.tv_route_info_field)

        val ivRoutePreview by bind<ImageView>(R.id.iv_route_preview)

        val ivFavorite by bind<ImageView>(R.id.iv_route_favorite)

        val ivMenu by bind<ImageView>(R.id.iv_menu)
    }

}
