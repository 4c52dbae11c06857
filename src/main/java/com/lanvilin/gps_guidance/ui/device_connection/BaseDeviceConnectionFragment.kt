/*
 * Base fragment that pushes its title into the hosting device-connection activity's toolbar each
 * time it resumes.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.content.Context
import androidx.fragment.app.Fragment

abstract class BaseDeviceConnectionFragment(layoutId: Int = 0) : Fragment(layoutId) {
    private lateinit var deviceConnectionActivity: DeviceConnectionActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is DeviceConnectionActivity) {
            deviceConnectionActivity = context
        }
    }

    override fun onResume() {
        super.onResume()
        deviceConnectionActivity.setToolbarTitle(title)
    }

    /**
     * Read on every resume, so a title computed from state is refreshed whenever the fragment
     * returns.
     */
    abstract val title: String
}
