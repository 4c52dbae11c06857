package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter

/**
 * Field selection row of the track parameter widget. Construction resets it through clear to the
 * field icon, caption and select-field prompt, and setField then replaces those with a rendered
 * preview of the field geometry and the field name.
 */
class FieldTrackParamWidget( binding: WidgetTrackParamBinding, isVisible: Boolean = true ) :
    TrackParamWidget( binding, isVisible ) {

    init {
        clear()
    }

    fun clear() {
        setImage( R.drawable.ic_new_track_field )
        setCaption( R.string.field )
        setDetail( R.string.select_field )
    }

    fun setField( field: FieldEntity, context: Context ) {
        field.geometry
        // The preview bitmap is built from geometry and crop color on every call and is not cached
        // on disk; field_2 is shown until the load finishes.
        Glide.with( context )
            .load( GeometryToBitmapConverter.makeFieldAreaPreview(
                field.geometry, field.cropColor ) )
            .apply(
                RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .placeholder( R.drawable.field_2 )
            )
            .into( binding.image )
        setText( field.name )

        binding.image.setBackgroundResource( R.drawable.track_preview_background )
    }
}
