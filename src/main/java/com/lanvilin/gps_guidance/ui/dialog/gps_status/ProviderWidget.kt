/*
 * Compound row view for a single GPS source. It inflates its own layout, exposes the child views
 * for callers to update, and applies the optional icon and autosteer XML attributes. The autosteer
 * switch's visibility, fixed at inflation, later decides in setOnClickListener whether the
 * settings icon appears.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton
import com.alvorix.lanvilin.R

class ProviderWidget  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    val ivIcon: ToggleImageButton
    val ivFixQuality: ImageView
    val tvGpsSourceTitle: TextView
    val tvGpsSourceName: TextView
    val swAutosteer: Switch
    val ivProviderSettings: ImageView


    init {
        // Passing attachToRoot as true adds the inflated views as children of this FrameLayout, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.provider_widget, this, true)

        ivIcon = findViewById(R.id.iv_gps_source_image)
        ivFixQuality = findViewById(R.id.ic_fix_quality)
        tvGpsSourceTitle = findViewById(R.id.gps_source_title)
        tvGpsSourceName = findViewById(R.id.gps_source_name)
        swAutosteer = findViewById(R.id.sw_autosteer)
        ivProviderSettings = findViewById(R.id.iv_provider_settings)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ProviderWidget)
        val count = a.indexCount
        // Only attributes actually set in XML are visited, so an absent hasAutosteer leaves the
        // switch with the visibility the layout gives it.
        for (i in 0 until count) {
            val attr = a.getIndex(i)
            when (attr) {
                R.styleable.ProviderWidget_iconImage -> ivIcon.setImageResource(
                    a.getResourceId(
                        attr,
                        0
                    )
                )
                R.styleable.ProviderWidget_hasAutosteer -> swAutosteer.visibility = if (a.getBoolean(attr, false)) View.VISIBLE else View.GONE
            }
        }
        // The TypedArray is recycled only after all of its values have been applied to the views.
        a.recycle()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setFixQuality(resId: Int) {
        ivFixQuality.setImageResource(resId)
    }

    fun setAutosteerChecked(checked: Boolean) {
        swAutosteer.isChecked = checked
    }

    // The settings icon is shown only for clickable providers without an autosteer switch
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The switch's visibility is read only at this moment, so changing it after a listener is
        // attached does not update the settings icon.
        ivProviderSettings.visibility = if (l != null && swAutosteer.visibility != View.VISIBLE) View.VISIBLE else View.GONE
    }



}
