/*
 * A compound view that inflates a layout holding a wheels image, a mode name and a check mark. It
 * sets the name and image from the XML attributes of its styleable. setChecked shows or removes
 * the check mark.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alvorix.lanvilin.R

class WheelSteeringModeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val ivTractorWheels: ImageView
    val tvSteeringModeName: TextView
    val ivChecked: ImageView

    init {
        // Attaches the inflated children to this FrameLayout; the findViewById lookups below
        // depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.widget_wheel_steering_mode, this, true)

        ivTractorWheels = findViewById(R.id.iv_tractor_wheels)
        tvSteeringModeName = findViewById(R.id.tv_steering_mode_name)
        ivChecked = findViewById(R.id.iv_checked)

        val a = context.obtainStyledAttributes(attrs, R.styleable.WheelSteeringModeWidget)
        // indexCount counts only the attributes actually present in XML, so attributes that aren't
        // set leave the layout's defaults.
        val count = a.indexCount
        for (i in 0 until count) {
            val attr = a.getIndex(i)
            // Indexes into R.styleable.WheelSteeringModeWidget: 0 is the mode name, 1 the wheels image
            when (attr) {
                0 -> tvSteeringModeName.setText(
                    a.getResourceId(attr, 0)
                )
                1 -> ivTractorWheels.setImageResource(
                    a.getResourceId(attr, 0)
                )
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this call.
        a.recycle()
    }

    fun setChecked(isChecked: Boolean) {
        ivChecked.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
}
