package com.zalratra.fabulous

import android.animation.AnimatorSet
import android.view.View

/**
 * Lays out the menu items around the main button: [getFinalPosition] places item [position] of
 * [menuSize], and the animations move an item to or from that place.
 */
interface FabulousPattern {
    fun getOpeningAnimation(element: View, destX: Float, destY: Float): AnimatorSet
    fun getClosingAnimation(element: View, destX: Float, destY: Float): AnimatorSet
    fun getFinalPosition(subMenu: View, fabX: Float, fabY: Float, position: Int, menuSize: Int): FabulousPosition
}
