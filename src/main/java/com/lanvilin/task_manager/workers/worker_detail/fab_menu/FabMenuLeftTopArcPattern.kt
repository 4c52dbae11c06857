/*
 * Places the sub-buttons of a floating action menu on a quarter arc above and to the left of the
 * main button. Each sub-button moves there and back with parallel X/Y animations. The menu library
 * asks getFinalPosition for each target, then runs the opening or closing animation toward it.
 */
package com.lanvilin.task_manager.workers.worker_detail.fab_menu

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat

import com.zalratra.fabulous.FabulousPattern
import com.zalratra.fabulous.FabulousPosition
import com.alvorix.lanvilin.R

import kotlin.math.cos
import kotlin.math.sin

class FabMenuLeftTopArcPattern : FabulousPattern {

    /**
     * Opening and closing are built the same way: X and Y animate together over one duration, so
     * the item travels in a straight line to the given point.
     */
    override fun getOpeningAnimation(
        element: View,
        destX: Float,
        destY: Float
    ): AnimatorSet {
        return AnimatorSet().apply {
            val fabXAnimator =
                ObjectAnimator.ofFloat(element, View.X, destX).setDuration(MAIN_FAB_ANIMATION_DURATION)
            val fabYAnimator =
                ObjectAnimator.ofFloat(element, View.Y, destY).setDuration(MAIN_FAB_ANIMATION_DURATION)
            play(fabXAnimator).with(fabYAnimator)
        }
    }

    override fun getClosingAnimation(
        element: View,
        destX: Float,
        destY: Float
    ): AnimatorSet {
        return AnimatorSet().apply {
            val fabXAnimator =
                ObjectAnimator.ofFloat(element, View.X, destX).setDuration(MAIN_FAB_ANIMATION_DURATION)
            val fabYAnimator =
                ObjectAnimator.ofFloat(element, View.Y, destY).setDuration(MAIN_FAB_ANIMATION_DURATION)
            play(fabXAnimator).with(fabYAnimator)
        }
    }

    override fun getFinalPosition(
        subMenu: View,
        fabX: Float,
        fabY: Float,
        position: Int,
        menuSize: Int
    ): FabulousPosition {
        // Tints the item white each time its position is computed.
        subMenu.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(subMenu.context, R.color.white))
        // Spreads the items evenly over ARC_ANGLE degrees, so three items are 45 degrees apart; a
        // single item gets a step of 0, which avoids dividing by zero.
        val dAngle = if (menuSize > 1) ARC_ANGLE / (menuSize - 1).toDouble() else 0.0
        // Angle 0 puts an item straight above the main button and 90 straight to its left; with
        // three items, position 2 lands at (fabX - 200, fabY).
        val posX = fabX - SUB_ITEM_DISTANCE * sin(
            position * Math.toRadians(dAngle)
        )
        val posY = fabY - SUB_ITEM_DISTANCE * cos(
            position * Math.toRadians(dAngle)
        )
        return FabulousPosition(posX.toFloat(), posY.toFloat())
    }

    companion object {
        private const val ARC_ANGLE = 90
        private const val SUB_ITEM_DISTANCE = 200
        private const val MAIN_FAB_ANIMATION_DURATION = 300L
    }
}
