/*
 * Caches the four views of a safety row once per holder: the icon, the point-list image, the
 * number and the text. A SafetyModel can then fill them on every bind without searching the row
 * layout again.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SafetyHolder: EpoxyHolder() {
    lateinit var ivSafetyIcon: ImageView
    lateinit var ivPointList: ImageView
    lateinit var tvSafetyNumber: TextView
    lateinit var tvSafetyText: TextView

    override fun bindView(view: View) {
        ivSafetyIcon = view.findViewById(R.id.iv_safety_icon)
        ivPointList = view.findViewById(R.id.iv_safety_point_list)
        tvSafetyNumber = view.findViewById(R.id.tv_safety_number)
        tvSafetyText = view.findViewById(R.id.tv_safety_text)
    }
}
