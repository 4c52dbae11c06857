/*
 * Binds one route row of an Epoxy list: name, date, optional inner-pattern label, favorite marker,
 * row and menu clicks, and a preview image. bind copies the model's fields into the holder's
 * views, then drawImage picks the preview source. A thumbnail string takes priority; otherwise a
 * bitmap is drawn from the track line, over the field polygon when one is set. With neither, the
 * image is cleared.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.fragments.pattern.OnRouteMenuClick
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon

abstract class RouteModel : EpoxyModelWithHolder<RouteHolder>() {

    @JvmField
    var tramlineThumbnail: String? = null

    @JvmField
    var trackLine: LineString? = null

    @JvmField
    var fieldPolygon: MultiPolygon? = null

    var routeName: String? = null

    var routeInfoDate: String? = null

    /**
     * Stays -1 unless set, and is passed as-is to onRouteMenuSelect.
     */
    var routeId: Int = -1

    @JvmField
    var isFavorite: Boolean = false

    @JvmField
    var isHaveInnerPattern: Boolean = false

    @JvmField
    var innerPatternName: String = ""

    var onRouteMenuClick: OnRouteMenuClick? = null

    var routeClick: View.OnClickListener? = null

    override fun bind(holder: RouteHolder) {
        holder.apply {
            tvRouteName.text = routeName
            tvInnerPattern.also {
                it.isVisible = isHaveInnerPattern
                // The comma view is nullable, so it is only toggled when present; it always
                // matches the label's visibility.
                tvInnerPatternComma?.isVisible = isHaveInnerPattern
            }
            tvInnerPattern.text = innerPatternName
            tvRouteInfoDate.text = routeInfoDate

            drawImage(holder)
            // The handler fields are read at click time, so a null handler turns the click into a
            // no-op.
            cvRouteRow.setOnClickListener {
                routeClick?.onClick(it)
            }
            ivMenu.setOnClickListener {
                onRouteMenuClick?.onRouteMenuSelect(it, routeId, isFavorite)
            }
            ivFavorite.isVisible = isFavorite
        }
    }

    private fun drawImage(holder: RouteHolder) {
        // A thumbnail wins even when trackLine is also set. Both branches disable Glide's disk and
        // memory cache, so every bind loads the image again.
        if (tramlineThumbnail != null) {
            Glide.with(holder.ivRoutePreview.context)
                    .load(tramlineThumbnail)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(holder.ivRoutePreview)
        } else {
            trackLine?.let {
                val polygon = fieldPolygon
                Glide.with(holder.ivRoutePreview.context)
                        .load(if (polygon != null) {
                            GeometryToBitmapConverter.makeTrackLineOnFieldPreview(it, polygon)
                        } else {
                            GeometryToBitmapConverter.makeTrackLinePreview(it)
                        })
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                        .into(holder.ivRoutePreview)
            } ?: holder.ivRoutePreview.let {
                Glide.with(it.context).clear(it)
                it.setImageDrawable(null)
            }
        }
    }
}
