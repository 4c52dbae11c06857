/*
 * Animates the main floating button when the menu opens or closes, by swapping its icon through a
 * short list of drawables and by rotating it. Opening changes the icon first and then rotates.
 * Closing rotates back first and then walks the icons in reverse, so each sequence undoes the
 * other.
 */
package com.lanvilin.task_manager.workers.worker_detail.fab_menu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

import com.zalratra.fabulous.FabulousTransition
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.alvorix.lanvilin.R

class MainFabTransition : FabulousTransition {

    override fun getOpeningAnimation(
        element: View,
        destX: Float,
        destY: Float
    ): AnimatorSet {
        return AnimatorSet().apply {
            val fabRotationAnimator =
                ObjectAnimator.ofFloat(element, View.ROTATION, ROTATION_ANGLE)
                    .setDuration(
                        MAIN_FAB_ROTATION_ANIMATION_DURATION
                    )
            // Animates an index over MAIN_FAB_ICONS, from 0 to 1 with two icons; each update sets
            // the drawable at the current index, so the list order is the opening order.
            val fabDrawableChangeAnimator =
                ValueAnimator.ofInt(0, MAIN_FAB_ICONS.size - 1)
                    .apply {
                        duration = MAIN_FAB_ICON_ANIMATION_DURATION
                        // The cast requires the element to be a FloatingActionButton; any other
                        // view makes the update throw a ClassCastException.
                        addUpdateListener { animator ->
                            val index = animator.animatedValue as Int
                            (element as FloatingActionButton).setImageResource(
                                MAIN_FAB_ICONS[index]
                            )
                        }
                    }
            play(fabRotationAnimator).after(fabDrawableChangeAnimator)
        }
    }

    override fun getClosingAnimation(
        element: View,
        destX: Float,
        destY: Float
    ): AnimatorSet {
        return AnimatorSet().apply {
            val fabRotationAnimator =
                ObjectAnimator.ofFloat(element, View.ROTATION, 0f)
                    .setDuration(
                        MAIN_FAB_ROTATION_ANIMATION_DURATION
                    )
            val fabDrawableChangeAnimator =
                ValueAnimator.ofInt(0, MAIN_FAB_ICONS.size - 1)
                    .apply {
                        duration = MAIN_FAB_ICON_ANIMATION_DURATION
                        // The cast binds tighter than the minus, so the index is size - 1 - value:
                        // with two icons it goes 1 then 0, ending on the first icon.
                        addUpdateListener { animator ->
                            val index = MAIN_FAB_ICONS.size - 1 - animator.animatedValue as Int
                            (element as FloatingActionButton).setImageResource(
                                MAIN_FAB_ICONS[index]
                            )
                        }
                    }
            play(fabDrawableChangeAnimator).after(fabRotationAnimator)
        }
    }

    companion object {
        private const val MAIN_FAB_ROTATION_ANIMATION_DURATION = 300L
        private const val MAIN_FAB_ICON_ANIMATION_DURATION = 100L
        /**
         * Opening rotation in degrees; closing always rotates back to 0.
         */
        private const val ROTATION_ANGLE = 45f

        private val MAIN_FAB_ICONS = listOf(
            R.drawable.ic_photo_camera,
            R.drawable.ic_plus_white
        )
    }
}
