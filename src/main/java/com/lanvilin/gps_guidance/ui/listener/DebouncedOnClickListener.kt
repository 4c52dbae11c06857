package com.lanvilin.gps_guidance.ui.listener

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * A click listener that ignores further clicks for [timeout] ms after one went through. A click
 * runs [clickAction], then [onClickCompleted]; when the timeout ends [onComplete] runs and clicks
 * are taken again. [clear] drops a pending timeout (its onComplete does not run).
 */
class DebouncedOnClickListener @JvmOverloads constructor(
    private val clickAction: () -> Unit,
    private val onClickCompleted: () -> Unit = {},
    private val onComplete: () -> Unit = {},
    private val timeout: Long = DEFAULT_TIMEOUT
) : View.OnClickListener {

    private val handler = Handler(Looper.getMainLooper())
    private var isBlocked = false
    private val unblock = Runnable {
        isBlocked = false
        onComplete()
    }

    override fun onClick(v: View?) {
        if (isBlocked) return
        isBlocked = true
        clickAction()
        onClickCompleted()
        handler.postDelayed(unblock, timeout)
    }

    fun clear() {
        handler.removeCallbacks(unblock)
        isBlocked = false
    }

    companion object {
        const val DEFAULT_TIMEOUT = 1000L
    }
}
