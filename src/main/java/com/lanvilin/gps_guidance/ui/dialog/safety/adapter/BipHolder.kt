/*
 * Caches a bip row's icon and switch once per holder so that BipModel.bind can set them without
 * repeated view lookups.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class BipHolder : EpoxyHolder() {
    lateinit var ivSoundAlert: ImageView
    lateinit var sBip: SwitchCompat

    override fun bindView(view: View) {
        ivSoundAlert = view.findViewById(R.id.iv_sound_alert)
        sBip = view.findViewById(R.id.s_bip)
    }
}
