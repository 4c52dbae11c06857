package com.alvorix.lanvilin.dialogs.rate_us

import android.content.Intent
import com.lanvilin.gps_guidance.view.MVPView

/**
 * The rate prompt: opens the store with the intent the presenter built.
 */
interface RateUsView : MVPView {
    fun goToMarket(intent: Intent)
}
