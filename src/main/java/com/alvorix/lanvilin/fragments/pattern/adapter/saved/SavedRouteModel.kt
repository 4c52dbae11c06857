/*
 * Binds one saved-route row: it writes the name line, the date and field text with a field icon,
 * the favorite marker and the click listeners, then picks a preview image. The preview source is
 * chosen in a fixed order: a remote thumbnail URI, then a bitmap rendered from the route geometry
 * when no local thumbnail name is set, and otherwise a file in the attachments folder. For
 * non-imported routes, getRoutePreview fits the track line into the field boundary before drawing,
 * and hands each rendered bitmap to SyncTracks.generateRouteThumbnail. All attribute fields must
 * be set on the model before bind runs.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.graphics.Bitmap
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import java.io.File
import java.text.DecimalFormatSymbols

abstract class SavedRouteModel : EpoxyModelWithHolder<SavedRouteHolder>() {

    @EpoxyAttribute
    var routeId: Int = -1

    @EpoxyAttribute
    var routeName: String? = null

    @EpoxyAttribute
    var routeInfoDate: String? = null

    @EpoxyAttribute
    var routeInfoField: String? = null

    @EpoxyAttribute
    @JvmField
    var isFavorite = false

    @EpoxyAttribute
    @JvmField
    var isImported = false

    @EpoxyAttribute
    @JvmField
    var isNewlyAdded = false

    @EpoxyAttribute
    @JvmField
    var isShifted = false

    @EpoxyAttribute
    @JvmField
    var tramLineThumbnailName: String? = null

    @EpoxyAttribute
    @JvmField
    var tramLineThumbnailUri: String? = null

    @EpoxyAttribute
    @JvmField
    var fieldPolygon: MultiPolygon? = null

    @EpoxyAttribute
    @JvmField
    var trackLine: LineString? = null

    @EpoxyAttribute
    @JvmField
    var displayWidth: Double? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var routeClick: View.OnClickListener? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var menuClick: View.OnClickListener? = null

    override fun bind(holder: SavedRouteHolder) {
        // With a width set, the name gets the width in the user's short-length unit, and the
        // shifted marker is not shown. "%.2f" and the separator both use the default locale, so
        // 3.0 formats as "3.00" and trims to "3", while 2.5 stays "2.50" because only a trailing
        // "00" or "0" after the separator is removed.
        displayWidth?.also {
            val shortLength = MetricConverter.getShortLength(holder.tvRouteName.context)
            val width = shortLength.toUserSystem(it).toFloat()
            val postfix = MetricConverter.getShortLength(holder.tvRouteName.context).unit
            val separator = DecimalFormatSymbols.getInstance().decimalSeparator
            holder.tvRouteName.text = routeName + " - " + "%.2f".format(width).removeSuffix("${separator}00")
                    .removeSuffix("${separator}0") + postfix
        } ?: run {
            // With no width, shifted routes get the localized shifted label after the name.
            holder.tvRouteName.text = if (!isShifted) routeName else routeName +
                " - " + holder.tvRouteName.context.getString(R.string.shifted)
        }
        holder.tvRouteInfoDate.text = routeInfoDate
        val attachedField = routeInfoField
        // Null and blank field names both count as no attached field.
        if (!attachedField.isNullOrBlank()) {
            holder.tvRouteInfoField.text = attachedField
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_field_attached)
        } else {
            holder.tvRouteInfoField.text = holder.tvRouteInfoField.context.getString(R.string.no_field)
            holder.ivRouteFieldIndicator.setImageResource(R.drawable.ic_no_field_attached)
        }
        drawImage(holder)
        // The wrappers read routeClick and menuClick at tap time, so a null listener makes the tap
        // do nothing.
        holder.cvRouteRow.setOnClickListener { routeClick?.onClick(it) }
        holder.ivMenu.setOnClickListener { menuClick?.onClick(it) }
        // GONE rather than INVISIBLE, so a non-favorite row leaves no gap where the marker would
        // be.
        holder.ivFavorite.visibility = if (isFavorite) View.VISIBLE else View.GONE
    }

    private fun drawImage(holder: SavedRouteHolder) {
        when {
            // A remote URI wins over both a local thumbnail name and the geometry.
            !tramLineThumbnailUri.isNullOrEmpty() -> {
                Glide.with(holder.ivRoutePreview.context).load(tramLineThumbnailUri)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                    )
                    .into(holder.ivRoutePreview)
            }

            tramLineThumbnailName.isNullOrEmpty() -> {
                // With no track line, the row is reset to the layout's placeholder.
                trackLine?.also {
                    // getRoutePreview runs synchronously during bind, as the argument to load. A
                    // null bitmap makes Glide show the field_check error drawable. The memory
                    // cache is skipped here, unlike the other two branches.
                    Glide.with(lanviLinApplication.getInstance()!!.applicationContext)
                        .load(getRoutePreview(holder, it))
                        .error(R.drawable.field_check)
                        .apply(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                        )
                        .into(holder.ivRoutePreview)
                } ?: run {
                    Glide.with(holder.ivRoutePreview.context).clear(holder.ivRoutePreview)
                    holder.ivRoutePreview.setImageResource(R.drawable.app_placeholder_icon)
                }
            }

            else -> {
                // The name is appended straight to the folder path, so that path must end with a
                // separator.
                val image = File("${ExternalDataManager.ATTACHMENTS_FOLDER_PATH}$tramLineThumbnailName")
                Glide.with(holder.ivRoutePreview.context).load(image)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                    )
                    .into(holder.ivRoutePreview)
            }
        }
    }

    /**
     * Any exception from rendering or thumbnail generation is logged and turns into a null result.
     */
    private fun getRoutePreview(holder: SavedRouteHolder, trackLine: LineString): Bitmap? = try {
        // With no field polygon, only the track line is drawn.
        when (fieldPolygon) {
            null -> GeometryToBitmapConverter.makeTrackLinePreview(trackLine)
            else -> when (isImported) {
                // Imported routes are drawn over the field exactly as stored.
                true -> GeometryToBitmapConverter.makeTrackLineOnFieldPreview(trackLine, fieldPolygon!!)
                false -> {
                    // All coordinates of the multipolygon are used as a single polygon shell. If
                    // the line mapper rejects that shape with IllegalArgumentException, the error
                    // is logged and the result is null.
                    val mappedLine: LineString? = try {
                        val fieldBoundary = LineMapperFactory.instantiateLineMapper(
                            GeometryUtils.defaultFactory.createPolygon(fieldPolygon!!.coordinates)
                        )
                        fieldBoundary.map(trackLine)
                    } catch (ex: IllegalArgumentException) {
                        CrashlyticsUtils.logThrowable(ex)
                        null
                    }
                    // A null or empty mapped line falls back to drawing the unmapped track line.
                    val bitmap = if (mappedLine != null && !mappedLine.isEmpty) {
                        GeometryToBitmapConverter.makeTrackLineOnFieldPreview(mappedLine, fieldPolygon!!)
                    } else {
                        GeometryToBitmapConverter.makeTrackLineOnFieldPreview(trackLine, fieldPolygon!!)
                    }
                    // Only a non-null bitmap is passed on, keyed by routeId. The bitmap is
                    // returned to Glide either way.
                    bitmap?.also {
                        SyncTracks.generateRouteThumbnail(holder.ivRoutePreview.context, it, routeId)
                    }
                }
            }
        }
    } catch (ex: Exception) {
        CrashlyticsUtils.logThrowable(ex)
        null
    }
}
