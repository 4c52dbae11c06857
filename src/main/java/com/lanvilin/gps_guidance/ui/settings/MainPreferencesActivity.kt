package com.lanvilin.gps_guidance.ui.settings

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity

/**
 * The settings screen of the side menu: hosts MainPreferencesFragment in its content area.
 */
class MainPreferencesActivity : BaseSidebarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = R.id.fl_container
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(container)
        setTitle(R.string.common_settings)
        hideFloatingActions()
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, MainPreferencesFragment(), MainPreferencesFragment::class.java.simpleName)
                .commit()
        }
    }
}
