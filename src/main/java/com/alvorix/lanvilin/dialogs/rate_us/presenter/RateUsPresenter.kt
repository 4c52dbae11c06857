package com.alvorix.lanvilin.dialogs.rate_us.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.alvorix.lanvilin.dialogs.rate_us.RateUsView

/**
 * "No thanks" puts the next prompt off; "Rate" puts it off for good and opens the store.
 */
interface RateUsPresenter : MVPPresenter<RateUsView> {
    fun noThanksRate()
    fun rate()
}
