package com.alvorix.lanvilin.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View

/**
 * Shows a round map button the way FloatingActionButton.show() does: it grows from its centre.
 * A button already shown is left alone.
 */
fun animBtnRoundIn(context: Context?, view: View) {
    if (view.visibility == View.VISIBLE && view.scaleX == 1f) return
    view.animate().cancel()
    view.visibility = View.VISIBLE
    view.scaleX = 0f
    view.scaleY = 0f
    view.animate().scaleX(1f).scaleY(1f)
        .setDuration(shortAnimTime(context))
        .setListener(null)
        .start()
}

/** Hides a round map button by shrinking it to its centre; it is INVISIBLE (keeps its place) once the animation ends. */
fun animBtnRoundOut(context: Context?, view: View) {
    if (view.visibility != View.VISIBLE) return
    shrinkTo(context, view, View.INVISIBLE)
}

/** Like [animBtnRoundOut], but the button is GONE (gives up its place) once the animation ends. */
fun animBtnRoundOutGone(context: Context?, view: View) {
    when (view.visibility) {
        View.GONE -> return
        View.INVISIBLE -> view.visibility = View.GONE
        else -> shrinkTo(context, view, View.GONE)
    }
}

private fun shrinkTo(context: Context?, view: View, endVisibility: Int) {
    view.animate().cancel()
    view.animate().scaleX(0f).scaleY(0f)
        .setDuration(shortAnimTime(context))
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = endVisibility
            }
        })
        .start()
}

private fun shortAnimTime(context: Context?): Long =
    context?.resources?.getInteger(android.R.integer.config_shortAnimTime)?.toLong() ?: 200L
