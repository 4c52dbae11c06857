package com.lanvilin.gps_guidance.ui.track

import android.content.Context

import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.ui.map.LightBar

class DefaultLightbarPresenter(applicationContext: Context, lightBar: LightBar)
    : LightbarPresenter(applicationContext, lightBar) {

    override fun onNavHint(navHint: NavHelper.NavHint) {
        super.onNavHint(navHint)
        // Shows the displacement only on straight runs that are beyond tolerance; otherwise the
        // lightbar goes back to straight and its beep stops.
        if (navHint.turnType == MovementRecognition.TurnType.STRAIGHT &&
            navHint.displace > navTolerance) {
            // A positive bearingDelta passes displace unchanged; otherwise its sign is flipped.
            val displaceValue =
                if (navHint.bearingDelta > 0) navHint.displace else -navHint.displace
            setLightbarNavDisplaceNewPbm(displaceValue)
        } else {
            setLightbarStraight()
        }
    }
}
