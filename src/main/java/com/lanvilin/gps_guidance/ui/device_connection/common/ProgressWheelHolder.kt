/*
 * An Epoxy holder that finds the progress bar when Epoxy binds the view; reading progressWheel
 * before that throws.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class ProgressWheelHolder : EpoxyHolder() {
    lateinit var progressWheel: ProgressBar

    override fun bindView(view: View) {
        progressWheel = view.findViewById(R.id.progress_wheel)
    }
}
