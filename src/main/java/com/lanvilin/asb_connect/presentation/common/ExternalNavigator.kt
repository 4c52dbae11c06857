package com.lanvilin.asb_connect.presentation.common

import android.app.Activity

/**
 * Screens of the rest of the app that the equipment screens open: the GPS device screens, the
 * navigation (track recording) screen and the subscription offer.
 */
interface ExternalNavigator {

    /** [screenKey]: which device screen to open (the device connection screen's FRAGMENT_KEY). */
    fun navToAutoSteerScreen(activity: Activity, screenKey: String)

    fun navToNavigation(activity: Activity)

    fun navToSubscriptionActivity(activity: Activity, fromNavigation: Boolean)
}
