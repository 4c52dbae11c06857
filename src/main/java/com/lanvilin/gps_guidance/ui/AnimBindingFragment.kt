/*
 * Provides a fragment base that places itself over the activity's whole content area and switches
 * its visibility through fragment transactions, using the enter and exit animation resources a
 * subclass supplies. add() attaches the fragment hidden, show() reveals it with the enter
 * animation plus a fade, hide() conceals it without animation, and remove() detaches it with the
 * exit animation. Call add() first, because the other three methods use requireActivity() and
 * throw if the fragment is not attached.
 */
package com.lanvilin.gps_guidance.ui

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment

abstract class AnimBindingFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {

    /**
     * Animation resource played when the fragment is added or shown; the default of 0 means no
     * animation.
     */
    open val enterAnim: Int
        get() = 0
    /**
     * Animation resource played on remove(); 0 leaves the removal unanimated.
     */
    open val exitAnim: Int
        get() = 0

    // Attaches the fragment hidden; it is revealed later via show()
    fun add(activity: AppCompatActivity) {
        // Adding to android.R.id.content puts the fragment over the activity's entire content view
        // rather than into a dedicated container.
        activity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnim, 0)
            .add(android.R.id.content, this)
            .hide(this)
            .commit()
    }

    fun remove() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, exitAnim)
            .remove(this)
            .commit()
    }

    fun hide() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .hide(this)
            .commitAllowingStateLoss()
    }

    fun show() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnim, 0)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .show(this)
            .commit()
    }
}
