/*
 * An Epoxy model that shows or hides the holder's progress wheel according to showProgress. It
 * uses GONE, so a hidden wheel takes up no layout space.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class ProgressWheelModel : EpoxyModelWithHolder<ProgressWheelHolder>() {

    @EpoxyAttribute
    @JvmField
    var showProgress: Boolean = false

    override fun bind(holder: ProgressWheelHolder) {
        super.bind(holder)
        holder.progressWheel.visibility = if (showProgress) View.VISIBLE else View.GONE
    }
}
