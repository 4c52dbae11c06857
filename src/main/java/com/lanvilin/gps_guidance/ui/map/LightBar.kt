/*
 * A custom view that shows guidance deviation as LED images with colored deviation text. Setting
 * level (severity), dir (side), text or currentPass redraws the view through updateLightBar.
 * updateLightBar picks the text color from level, shows the label and LED image for the side given
 * by dir, and writes level into the level-list drawables. Each constructor inflates the layout and
 * starts both drawables at the red level.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.alvorix.lanvilin.R

class LightBar : FrameLayout {

    companion object {
        /**
         * These values are also used as drawable levels, so they must match the level ranges
         * defined in the led drawables.
         */
        const val LEVEL_RED = 3
        const val LEVEL_ORANGE = 2
        const val LEVEL_GREEN = 1

        const val DIR_NONE = 0
        /**
         * For any dir other than these three, the visibility rules still apply, but the when block
         * below changes no LED or label text.
         */
        const val DIR_RIGHT = +1
        const val DIR_LEFT = -1
    }

    private val redColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_red)
    }

    private val orangeColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_orange)
    }

    private val greenColor by lazy {
        ContextCompat.getColor(context, R.color.light_bar_green)
    }

    /**
     * One drawable instance per side is reused, and changing its level switches the image it
     * shows.
     */
    private val ledLeft = ContextCompat.getDrawable(context, R.drawable.led_left_new) as LevelListDrawable
    private val ledRight = ContextCompat.getDrawable(context, R.drawable.led_right_new) as LevelListDrawable

    /**
     * Each setter updates child views immediately, so it must be called on the UI thread;
     * postInvalidate only schedules a redraw.
     */
    var level = LEVEL_RED
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    var dir = 0
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    var text: String? = null
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    var currentPass = ""
        set(value) {
            field = value
            updateLightBar()
            postInvalidate()
        }

    /**
     * The lazy lookups resolve on first use, which comes after inflation in onInitView, because
     * the setters can run only after construction.
     */
    private val tvRouteNumber by lazy {
        findViewById<TextView>(R.id.tv_route_number)
    }

    private val tvFromRightToLeftDeviation by lazy {
        findViewById<TextView>(R.id.tv_from_right_to_left_deviation)
    }

    private val tvFromLeftToRightDeviation by lazy {
        findViewById<TextView>(R.id.tv_from_left_to_right_deviation)
    }

    private val ivLedFromLeftToRight by lazy {
        findViewById<AppCompatImageView>(R.id.iv_led_from_left_to_right)
    }

    private val ivLedFromRightToLeft by lazy{
        findViewById<AppCompatImageView>(R.id.iv_led_from_right_to_left)
    }

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_light_bar, this)
        ledLeft.level = LEVEL_RED
        ledRight.level = LEVEL_RED
    }

    private fun updateLightBar() {
        // Unknown levels fall back to green. For example, level 0 gives green text while the
        // drawables still receive level 0.
        val textDeviationColor = when (level) {
            LEVEL_RED -> redColor
            LEVEL_ORANGE -> orangeColor
            LEVEL_GREEN -> greenColor
            else -> greenColor
        }

        // Example: DIR_LEFT shows the right-to-left label and only the right-to-left LED. DIR_NONE
        // hides both labels and shows both LEDs.
        tvFromRightToLeftDeviation.isVisible = dir == DIR_LEFT
        tvFromLeftToRightDeviation.isVisible = dir == DIR_RIGHT

        ivLedFromLeftToRight.isVisible = dir != DIR_LEFT
        ivLedFromRightToLeft.isVisible = dir != DIR_RIGHT

        tvFromLeftToRightDeviation.setTextColor(textDeviationColor)
        tvFromRightToLeftDeviation.setTextColor(textDeviationColor)

        tvRouteNumber.text = currentPass
        // A blank pass string hides the route number.
        tvRouteNumber.isVisible = currentPass.isNotBlank()

        when(dir) {
            DIR_LEFT -> {
                ledLeft.level = level
                ivLedFromRightToLeft.setImageDrawable(ledLeft)
                tvFromRightToLeftDeviation.text = text
            }
            // With no side, both LEDs take the level and no label text is written, since both
            // labels are hidden.
            DIR_NONE -> {
                ledRight.level = level
                ledLeft.level = level
                ivLedFromLeftToRight.setImageDrawable(ledRight)
                ivLedFromRightToLeft.setImageDrawable(ledLeft)
            }
            DIR_RIGHT -> {
                ledRight.level = level
                ivLedFromLeftToRight.setImageDrawable(ledRight)
                tvFromLeftToRightDeviation.text = text
            }
        }
    }
}
