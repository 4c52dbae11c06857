/*
 * Repeats an action for as long as a view is held down. ACTION_DOWN schedules a callback that runs
 * the action and then reschedules itself every 100 ms. ACTION_UP or ACTION_CANCEL removes every
 * pending callback.
 */
package com.lanvilin.gps_guidance.ui.listener

import android.os.Handler
import android.view.MotionEvent
import android.view.View

class OnPressListener(
    private val onPressAction: () -> Unit
) : View.OnTouchListener {
    private val pressHandler: Handler = Handler()
    private val checkTime: Long = 100

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startAction()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> endAction()
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // click detection, still runs.
        return false
    }

    private fun startAction() {
        // The first run comes one interval after the press, not at once.
        pressHandler.postDelayed({
            onPressAction.invoke()
            startAction()
        }, checkTime)
    }

    private fun endAction() {
        pressHandler.removeCallbacksAndMessages(null)
    }
}
