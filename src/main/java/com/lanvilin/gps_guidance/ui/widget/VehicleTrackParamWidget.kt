/*
 * Shows the selected vehicle in a track-parameter widget. The image shows the vehicle type. The
 * detail line joins the vehicle name with the installation's profile name. The caption line lists
 * width, distance to implement and offset, each with its own icon. vehicleForView and
 * asbInstallation together feed the detail text. width, distance and offset feed the caption, and
 * every setter rebuilds the caption from all three stored values. clear() runs from init, so a new
 * widget starts with placeholder texts and default colours.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView

class VehicleTrackParamWidget(
    binding: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {

    private var vehicleForView: VehicleDataForView? = null
    private var asbInstallation: ASBInstallationEntity? = null

    var width: Double? = null
    var distance: Double? = null
    var offset: Double? = null

    init {
        clear()
    }

    /**
     * Resets only the image, texts and colours. The stored vehicle, installation and width,
     * distance and offset values keep their values.
     */
    fun clear() {
        setImage(R.drawable.ic_tractor_new_1)
        setCaption(R.string.select_vehicle)
        setDetail(R.string.select_vehicle)

        // Tints the image black, whichever drawable is set later.
        binding.image.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.black))
        binding.textCaption.setTextColor(ContextCompat.getColor(binding.root.context, R.color.fragment_dialog_description_text_color))
        binding.textDetail.setTextColor(ContextCompat.getColor(binding.root.context, R.color.bottom_widget_text_large_textColor))
    }

    fun setVehicle(vehicle: VehicleDataForView?) {
        if (vehicle == null) {
            clear()
        } else {
            // A missing vehicle type counts as VEHICLE. Only COMBINE gets the combine icon; every
            // other type shows the tractor.
            when (vehicle.vehicleType ?: VehicleType.VEHICLE) {
                VehicleType.COMBINE -> setImage(R.drawable.ic_vehicle_setup_combine)
                else -> setImage(R.drawable.ic_tractor_new_1)
            }
            // Must be stored before setMachineryCaption runs, because that method reads
            // vehicleForView to build the detail.
            vehicleForView = vehicle
            setMachineryCaption()
        }
    }

    fun isCaptionVisible(isVisible: Boolean) {
        // GONE also removes the caption's space from the layout, unlike INVISIBLE.
        binding.textCaption.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * With a vehicle set, the detail reads "name, profile", e.g. "Tractor 1, Profile A". A vehicle
     * without a name falls back to the default caption. Without a vehicle, the installation is
     * ignored. The installation is kept, so a vehicle that is set after it reads "name, profile" too.
     */
    fun setAsbInstallation(installation: ASBInstallationEntity?) {
        asbInstallation = installation
        val defCaption = binding.root.context.getString(R.string.select_vehicle)
        val caption = if (vehicleForView == null) {
            defCaption
        } else {
            StringBuilder().apply {
                append(vehicleForView?.name ?: defCaption)
                installation?.let { append(", ").append(it.profileName) }
            }.toString()
        }
        setDetail(caption)
    }

    /**
     * Builds the same "name, profile" detail as setAsbInstallation from the stored fields. With no
     * stored vehicle the detail becomes an empty string rather than the default caption.
     */
    private fun setMachineryCaption() {
        val defCaption = binding.root.context.getString(R.string.select_vehicle)
        val capt = StringBuilder().apply {
            vehicleForView?.let {
                append(it.name ?: defCaption)
                asbInstallation?.let { installation -> append(", ").append(installation.profileName) }
            }
        }.toString()
        setDetail(capt)
    }

    fun setVehicleWidth(width: Double) {
        this.width = width
        setMachineryParamCaption()
    }

    fun setDistanceToImplement(distance: Double) {
        this.distance = distance
        setMachineryParamCaption()
    }

    fun setVehicleOffset(offset: Double) {
        this.offset = offset
        setMachineryParamCaption()
    }

    /**
     * Rebuilds the whole caption from width, distance and offset, so changing one value keeps the
     * other two. For example, with width null, distance 2.0 and offset 0.0, the caption holds only
     * the distance icon and the converted distance; the zero offset is left out.
     */
    private fun setMachineryParamCaption() {
        val str = SpannableStringBuilder()

        // Each icon is sized from the caption's line height so it sits within one text line.
        val drawableDistance =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_vertical_distance)
        drawableDistance?.setBounds(
            0,
            0,
            binding.textCaption.lineHeight,
            binding.textCaption.textSize.toInt()
        )
        val drawableWidth =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_horizontal_distance)
        drawableWidth?.setBounds(
            0,
            0,
            binding.textCaption.lineHeight,
            binding.textCaption.lineHeight
        )
        val drawableOffset =
            ContextCompat.getDrawable(binding.root.context, R.drawable.ic_center_distance)
        drawableOffset?.setBounds(
            0,
            0,
            binding.textCaption.lineHeight,
            binding.textCaption.lineHeight
        )

        width?.let {
            str.append(" ")
            drawableWidth?.let {
                val imageSpan = ImageSpan(drawableWidth, DynamicDrawableSpan.ALIGN_BOTTOM)
                val start = str.length
                str.append(str)
                str.setSpan(imageSpan, start, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            str.append(" ")
            str.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(it))
        }
        // Unlike width, a distance of exactly 0.0 is left out of the caption entirely.
        distance?.let {
            if (it == 0.0) {
                return@let
            }
            // The ", " separator is added only when an earlier value already wrote something, so
            // the caption never starts with a comma.
            if (str.isNotEmpty()) {
                str.append(", ")
            }
            // The image span covers one placeholder space, which the icon draws over. If the
            // drawable can't be loaded, only the text value is shown.
            drawableDistance?.let {
                val distanceImage = ImageSpan(drawableDistance, DynamicDrawableSpan.ALIGN_BASELINE)
                val start = str.length
                str.append(" ")
                str.setSpan(distanceImage, start, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            str.append(" ")
            str.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(it))

        }
        offset?.let {
            if (it == 0.0) {
                return@let
            }
            if (str.isNotEmpty()) {
                str.append(", ")
            }
            drawableOffset?.let {
                val distanceImage = ImageSpan(drawableOffset, DynamicDrawableSpan.ALIGN_BOTTOM)
                val start = str.length
                str.append(" ")
                str.setSpan(distanceImage, start, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            str.append(" ")
            str.append(MetricConverter.getShortLength(binding.root.context).toUserSystemStr(it))
        }

        // Copies the builder into an immutable Spanned before handing it to the TextView.
        val capt = SpannedString(str)
        binding.textCaption.text = capt
    }
}
