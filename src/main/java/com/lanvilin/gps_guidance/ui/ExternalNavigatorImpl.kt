package com.lanvilin.gps_guidance.ui

import androidx.fragment.app.FragmentActivity
import android.content.Intent
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase

/**
 * Opens the screens of other parts that the ASB connection flow leads to.
 */
class ExternalNavigatorImpl : ExternalNavigator {

    override fun navToSubscriptionActivity(activity: FragmentActivity, isFromNavigation: Boolean) {
        ActiveFeaturesManagerBase.openSubscriptionActivity(activity, isFromNavigation)
    }

    /** Back to the guidance map, reusing its running instance. */
    override fun navToNavigation(activity: FragmentActivity) {
        activity.startActivity(
            Intent(activity, RecordTrackActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
        activity.finish()
    }

    /** The device connection wizard on the screen named by fragmentKey (a FRAGMENT_KEY value). */
    override fun navToAutoSteerScreen(activity: FragmentActivity, fragmentKey: String) {
        activity.startActivity(
            Intent(activity, DeviceConnectionActivity::class.java)
                .putExtra(DeviceConnectionActivity.FRAGMENT_KEY, fragmentKey)
        )
    }
}
