/*
 * Compound view showing one GPS status parameter as an icon, a header and a value. XML attributes
 * supply the initial header, image and value. init() then stores a default colour, string and
 * drawable so that reset() can restore them after the setters have changed the display. reset()
 * depends on init() having run first, because the stored ids start at 0.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R

class StatusWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val ivImage: ImageView
    private val header: TextView
    private val tvValue: TextView

    private var resetValueColor: Int = 0
    private var resetValue: Int = 0
    private var resetValueImage: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.gps_status_widget, this, true)

        ivImage = findViewById(R.id.iv_gps_source_image)
        header = findViewById(R.id.gps_source_parameter_title)
        tvValue = findViewById(R.id.gps_source_value)

        val a = context.obtainStyledAttributes(attrs, R.styleable.GpsStatus)
        val count = a.indexCount
        for (i in 0 until count) {
            val attr = a.getIndex(i)
            when (attr) {
                // The header and value attributes are read as resource references, so they must
                // point to string resources rather than literal text.
                R.styleable.GpsStatus_header -> header.setText(a.getResourceId(attr, 0))
                R.styleable.GpsStatus_image -> ivImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        a.getResourceId(attr, 0)
                    )
                )
                R.styleable.GpsStatus_gpsStatusTextValue -> tvValue.setText(a.getResourceId(attr, 0))
            }
        }
        a.recycle()
    }

    fun setHeader(value: String) {
        this.header.text = value
    }

    fun setValue(value: String) {
        this.tvValue.text = value
    }

    fun setImage(image: Int) {
        this.ivImage.setImageResource(image)
    }

    fun init(resetValueColor: Int, resetValue: Int, resetValueImage: Int) {
        this.resetValueColor = resetValueColor
        this.resetValue = resetValue
        this.resetValueImage = resetValueImage
        reset()
    }

    fun reset() {
        ivImage.setImageDrawable(ContextCompat.getDrawable(context, resetValueImage))
        val string = resources.getString(resetValue)
        // The default string passes through translate() before display, unlike setValue, which
        // shows its argument exactly as given.
        tvValue.text = string.translate()
        // The one-argument Resources.getColor takes a colour resource id and resolves it without a
        // theme.
        ivImage.setColorFilter(resources.getColor(resetValueColor))
    }

    /**
     * The level selects an entry in a level-list or similar drawable; drawables that ignore levels
     * show no change.
     */
    fun setImageLevel(level: Int) {
        ivImage.setImageLevel(level)
    }

    /**
     * Replaces the tint applied by reset(); colorId must be a colour resource id, not an ARGB
     * value.
     */
    fun setImageColor(colorId: Int) {
        ivImage.setColorFilter(resources.getColor(colorId))
    }

}
