/*
 * Holds the image and text views found in a given layout and restores them through a
 * caller-supplied callback, once at construction and again on each reset().
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvorix.lanvilin.utils.action.Action1
import com.alvorix.lanvilin.R

class GpsStatusWidget(val widget: View, private val reset: Action1<GpsStatusWidget>) {

    public var image: ImageView = widget.findViewById(R.id.image)
    public var text: TextView = widget.findViewById(butterknife.R.id.text)

    /**
     * The property initializers above run first, so the callback already sees image and text
     * assigned.
     */
    init {
        reset()
    }

    fun reset() {
        reset.call(this)
    }
}
