package com.alvorix.lanvilin.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Shows a round map button the way FloatingActionButton.show() does: it grows from its centre.
 * A button already shown is left alone.
 */
fun animBtnRoundIn(view: View) {
    if (view.visibility == View.VISIBLE && view.scaleX == 1f) return
    view.animate().cancel()
    view.visibility = View.VISIBLE
    view.scaleX = 0f
    view.scaleY = 0f
    view.animate().scaleX(1f).scaleY(1f)
        .setDuration(shortAnimTime(view))
        .setListener(null)
        .start()
}

/** Hides a round map button by shrinking it to its centre; it keeps its place (INVISIBLE). */
fun animBtnRoundOut(view: View) = shrink(view, View.INVISIBLE)

/** Like animBtnRoundOut, but the button gives up its place (GONE). */
fun animBtnRoundOutGone(view: View) = shrink(view, View.GONE)

@JvmName("animBtnRoundInView")
fun View.animBtnRoundIn() = animBtnRoundIn(this)

@JvmName("animBtnRoundOutView")
fun View.animBtnRoundOut() = animBtnRoundOut(this)

@JvmName("animBtnRoundOutGoneView")
fun View.animBtnRoundOutGone() = animBtnRoundOutGone(this)

private fun shrink(view: View, endVisibility: Int) {
    if (view.visibility != View.VISIBLE) {
        view.visibility = endVisibility
        return
    }
    view.animate().cancel()
    view.animate().scaleX(0f).scaleY(0f)
        .setDuration(shortAnimTime(view))
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = endVisibility
            }
        })
        .start()
}

private fun shortAnimTime(view: View): Long =
    view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
