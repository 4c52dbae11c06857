/*
 * A custom view that shows a title, a tinted status icon, a status value and an optional
 * description, all taken from an inflated layout that it holds through a view binding. The
 * constructor applies any title, icon and tint given as XML attributes. Callers then change these
 * at runtime through the setters. The icon's tint is a color filter, so a later setIndicatorType
 * call replaces a tint that came from XML, and the reverse holds as well.
 */
package com.selrivel.core.ui.view.status_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.selrivel.core.ui.view.R
import com.selrivel.core.ui.view.databinding.ViewDeviceStatusIndicatorBinding

class DeviceStatusIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Property initializers and init blocks run in the order they are declared, so this must stay
     * above the init block that uses it. Attaching to this view makes the inflated children direct
     * content of the FrameLayout.
     */
    private val binding = ViewDeviceStatusIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DeviceStatusIndicator,
            defStyleAttr,
            defStyleRes
        )

        // getIndex yields only the attributes actually set in XML or the style, so any attribute
        // left unset keeps the layout's default.
        val indexCount = typedArray.indexCount
        for (index in 0 until indexCount) {
            val attr = typedArray.getIndex(index)
            when (attr) {
                R.styleable.DeviceStatusIndicator_indicator_title -> {
                    // The attribute is read as a resource reference, so the title must point to a
                    // string resource.
                    val textId = typedArray.getResourceId(attr, 0)
                    binding.tvTitle.setText(textId)
                }

                R.styleable.DeviceStatusIndicator_indicator_icon -> {
                    val drawableId = typedArray.getResourceId(attr, 0)
                    binding.ivStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, drawableId))
                }

                R.styleable.DeviceStatusIndicator_indicator_icon_tint -> {
                    val colorId = typedArray.getResourceId(attr, 0)
                    // SRC_IN keeps the icon's shape and alpha but replaces its colors with the
                    // tint.
                    binding.ivStatusIcon.setColorFilter(ContextCompat.getColor(context, colorId), android.graphics.PorterDuff.Mode.SRC_IN)
                }
            }

        }
        // This must come after every read, because it returns the array to the shared pool.
        typedArray.recycle()

    }

    fun setTitle(title: Int) {
        binding.tvTitle.setText(title)
    }

    fun setStatusValue(text: String) {
        binding.tvStatusValue.text = text
    }

    /**
     * This makes the description visible. Nothing in this class hides it again.
     */
    fun setSubscription(subscription: String) {
        binding.tvStatusDescription.visibility = VISIBLE
        binding.tvStatusDescription.text = subscription
    }

    /**
     * Each status maps to one color resource, for example ERROR to red and UNKNOWN to gray_700.
     * The color is applied with SRC_IN, like the XML tint.
     */
    fun setIndicatorType(indicator: IndicatorTypes) {
        binding.ivStatusIcon.setColorFilter(
            when (indicator) {
                IndicatorTypes.ERROR -> ContextCompat.getColor(context, R.color.red)
                IndicatorTypes.NORMAL -> ContextCompat.getColor(context, R.color.yellow)
                IndicatorTypes.OK -> ContextCompat.getColor(context, R.color.green)
                IndicatorTypes.HIGH -> ContextCompat.getColor(context, R.color.blue)
                IndicatorTypes.UNKNOWN -> ContextCompat.getColor(context, R.color.gray_700)
            },
            android.graphics.PorterDuff.Mode.SRC_IN
        )
    }

    fun setIcon(src: Int) {
        binding.ivStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, src))
    }
}
