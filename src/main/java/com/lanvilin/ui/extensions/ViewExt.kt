/*
 * Provides View helpers for debounced clicks, visibility, keyboard hiding, dimmed enabled state,
 * focus for key events and a timed flash. The debounced listener turns clickability off for a
 * delay after each click, and the two single-argument overloads at the end forward to it with the
 * default delay. The flash chains two alpha animations, each half the given duration.
 */
package com.lanvilin.ui.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

const val DEBOUNCE_CLICK_DURATION = 500L

/**
 * The view is made non-clickable before block runs and made clickable again by a runnable posted
 * after delay ms, so taps in that window are dropped; if block throws, the re-enable is never
 * posted.
 */
fun View.setDebouncedOnClickListener(delay: Long = DEBOUNCE_CLICK_DURATION, block: (View) -> Unit) {
    setOnClickListener {
        it.isClickable = false
        block(it)
        it.postDelayed({ it.isClickable = true }, delay)
    }
}

fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.hideKeyboard() {
    // A null service lookup makes this a no-op; flags 0 asks for no special hide behaviour.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(this.windowToken, 0)
}

const val ALPHA_ENABLE = 1f
const val ALPHA_DISABLE = 0.6f

fun View.setEnabledWithAlpha(
    enabled: Boolean,
    enableAlpha: Float = ALPHA_ENABLE,
    disableAlpha: Float = ALPHA_DISABLE
) {
    this.isEnabled = enabled
    // With the defaults, an enabled view draws fully opaque and a disabled one at 0.6 opacity.
    alpha = if (enabled) enableAlpha else disableAlpha
}

fun View.makeFocusableForKeyListener() {
    isFocusableInTouchMode = true
    // Making the view focusable in touch mode first matters, because in touch mode requestFocus
    // fails on a view that is not focusable in touch mode.
    requestFocus()
}

const val ANIMATION_FLASH_DURATION = 1000L

fun View.flashVisibility(
    visibility: Int = View.VISIBLE,
    duration: Long = ANIMATION_FLASH_DURATION
) {
    // The end state is the reverse of the shown one: flashing VISIBLE ends INVISIBLE, and any
    // other value, such as INVISIBLE or GONE, ends VISIBLE.
    val visibilityFinal = if (visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    alpha = 0f
    this.visibility = visibility
    // Example: duration 1000 gives a 500 ms fade up to full alpha, then a 500 ms fade back to 0
    // before the final visibility is set.
    animate()
        .alpha(1f)
        .setDuration(duration / 2)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The inner setListener replaces this outer listener on the view's single
                // animator; without it, the fade-out's end would run this block again and restart
                // the fade-out.
                animate()
                    .alpha(0f)
                    .setDuration(duration / 2)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            this@flashVisibility.visibility = visibilityFinal
                        }
                    })
            }
        })
}

/** [setDebouncedOnClickListener] with the action passed as [onClick]. */
fun View.setDebouncedOnClickListener(onClick: (View) -> Unit) = setDebouncedOnClickListener(block = onClick)

/** [setDebouncedOnClickListener] with the action passed as a [View.OnClickListener]. */
fun View.setDebouncedOnClickListener(onClickListener: View.OnClickListener) =
    setDebouncedOnClickListener(block = onClickListener::onClick)
