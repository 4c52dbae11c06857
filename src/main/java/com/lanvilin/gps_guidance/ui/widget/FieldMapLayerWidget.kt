/*
 * Drives the prescription-map row of a track parameter widget: an icon, a caption and a detail
 * text naming the selected field map layer, or the off string when there is none. The selection is
 * kept in fieldMapLayer, and setMapOverlayParameters must store it before refreshing the detail
 * because getFieldMapLayerDetail reads that field. clear greys the text and shows the off string
 * but leaves the stored layer in place.
 */
package com.lanvilin.gps_guidance.ui.widget

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

/**
 * "Prescription map" (fieldmap) layer parameter widget
 */
class FieldMapLayerWidget(
    private val view: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(view, isVisible) {

    /**
     * Null means no layer, and the detail then falls back to the off string.
     */
    private var fieldMapLayer: FieldMapLayerEntity? = null

    init {
        view.image.setImageResource(R.drawable.ic_prescription_map)
        setCaption(
            view.root.context.getString( R.string.common_prescription_map ))
        view.textDetail.setTextColor(
            view.root.context.resources.getColor( R.color.widget_track_param_text_black )
        )
        // fieldMapLayer is still null here, so the detail starts as the off string in black text.
        setDetail(getFieldMapLayerDetail())
    }

    fun clear() {
        view.textDetail.setTextColor(
            view.root.context.resources.getColor( R.color.widget_track_param_text_grey_light )
        )
        view.image.setImageResource(R.drawable.ic_prescription_map)
        setDetail( R.string.commonn_off )
    }

    fun setEnabled(enabled: Boolean) {
        view.root.setEnabledWithAlpha( enabled )
    }

    fun setMapOverlayParameters( fieldMapLayer: FieldMapLayerEntity? ) {
        this.fieldMapLayer = fieldMapLayer
        view.textDetail.setTextColor(
            view.root.context.resources.getColor(R.color.widget_track_param_text_black)
        )
        // A null layer short-circuits the ||, so Glide is never called and the default icon is
        // set; otherwise Glide loads the layer image URL with full disk caching and shows the
        // default icon as a placeholder while loading.
        if( fieldMapLayer == null ||
            Glide.with( view.root.context )
                .load( fieldMapLayer.layerImageURL )
                .apply(RequestOptions()
                    .diskCacheStrategy( DiskCacheStrategy.ALL )
                    .placeholder( R.drawable.ic_prescription_map ))
                .into( binding.image ) == null ) {

            view.image.setImageResource(R.drawable.ic_prescription_map)
        }
        setDetail( getFieldMapLayerDetail() )
    }

    private fun getFieldMapLayerDetail(): CharSequence {
        return fieldMapLayer?.name
            ?: view.root.context.getString( R.string.commonn_off )
    }
}
