package com.zalratra.fabulous

import android.animation.AnimatorSet
import android.view.View

/** Animates the main button itself when the menu opens and closes. */
interface FabulousTransition {
    fun getOpeningAnimation(element: View, destX: Float, destY: Float): AnimatorSet
    fun getClosingAnimation(element: View, destX: Float, destY: Float): AnimatorSet
}
