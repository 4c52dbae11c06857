/*
 * Extension helpers for views: popup menus whose item titles are translated before they are shown,
 * text colouring from a color resource, a scale bounce, an endless background color pulse and a
 * dp-to-px conversion. Each animation runs on value animators whose update listeners write
 * directly into the view's scale or background color.
 */
@file:JvmName("ViewKt")

package com.lanvilin.task_manager.core.extension

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.utils.translate

/**
 * Every item fires the same callback, with no way to tell which one was picked. The listener
 * returns true, so each click counts as handled.
 */
fun View.createPopUpMenu(menuRes: Int, onItemClicked: () -> Unit) {
    PopupMenu(context, this).run {
        menuInflater.inflate(menuRes, menu)

        // Each inflated title is replaced by its translate result before the menu is shown.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.title = item.title.toString().translate()
        }

        setOnMenuItemClickListener {
            onItemClicked.invoke()
            true
        }

        show()
    }
}

/**
 * Same as the callback version, but the caller's listener receives the clicked MenuItem and
 * decides the return value.
 */
fun View.createPopUpMenu(menuRes: Int, listener: PopupMenu.OnMenuItemClickListener) {
    PopupMenu(context, this).run {
        menuInflater.inflate(menuRes, menu)

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            item.title = item.title.toString().translate()
        }

        setOnMenuItemClickListener(listener)
        show()
    }
}


fun TextView.textColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun View.startBounceAnimation() {
    val startValue = 1f
    val endValue = 1.4f
    val animDuration = 200L

    val setUp = AnimatorSet()
    val setDown = AnimatorSet()

    val scaleUp = ValueAnimator.ofFloat(startValue, endValue)
    scaleUp.duration = animDuration
    // The overshoot interpolator briefly pushes the scale past 1.4. On the way down it dips below
    // 1.0 before settling.
    scaleUp.interpolator = OvershootInterpolator()
    scaleUp.addUpdateListener { valueAnimator ->
        val newValue = valueAnimator.animatedValue as Float
        scaleY = newValue
        scaleX = newValue
    }

    val scaleDown = ValueAnimator.ofFloat(endValue, startValue)
    scaleDown.duration = animDuration
    scaleDown.interpolator = OvershootInterpolator()
    scaleDown.addUpdateListener { valueAnimator ->
        val newValue = valueAnimator.animatedValue as Float
        scaleY = newValue
        scaleX = newValue
    }

    setUp.play(scaleUp)
    // Scale back down once the scale-up part has finished
    setUp.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        // A cancelled scale-up also reaches onAnimationEnd, so the view is still scaled back down.
        override fun onAnimationEnd(animation: Animator) {
            setDown.play(scaleDown)
            setDown.start()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {

        }
    })
    setUp.start()
}

fun View.animateBackgroundColorPulsarType(colorFrom: Color, colorTo: Color, duration: Long = 3 * 1000L) {
    // The three keyframes from, to, from make one cycle, so with the 3000 ms default each leg
    // takes about 1500 ms. The cycle then repeats with no end.
    val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom.toArgb(), colorTo.toArgb(), colorFrom.toArgb())
    colorAnimation.duration = duration
    colorAnimation.repeatCount = ValueAnimator.INFINITE
    colorAnimation.repeatMode = ValueAnimator.REVERSE
    colorAnimation.addUpdateListener { animator -> setBackgroundColor(animator.animatedValue as Int) }
    colorAnimation.start()
}

/**
 * Density-independent pixels to screen pixels, by the system display density.
 */
val Int.px: Int
    get() = (this * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
