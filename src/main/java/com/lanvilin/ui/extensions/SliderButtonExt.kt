/*
 * Turns press-and-hold on a floating action button into stepping a Material slider and reports the
 * released value as a Flow. A press starts a main-thread coroutine that steps by one, waits longer
 * after the first step, then repeats quickly. Releasing cancels it and sends the value, and
 * debounce collapses quick taps into one emission. The touch listener and coroutine scope live
 * only while the flow is collected.
 */
package com.lanvilin.ui.extensions

import android.view.MotionEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * All three values are in milliseconds, used by debounce and delay.
 */
const val DEFAULT_CLICK_TIMEOUT = 300L
const val DELAY_FIRST_CLICK = 300L
const val DELAY_UPDATING = 50L

@OptIn(FlowPreview::class)
fun FloatingActionButton.withSliderClickListenerFlow(
    slider: Slider,
    increase: Boolean,
    timeout: Long = DEFAULT_CLICK_TIMEOUT
): Flow<Int> = callbackFlow {
    val scope = CoroutineScope(Dispatchers.Main)
    var job: Job? = null

    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val increaseBy = if (increase) 1 else -1
                // Keeps stepping the slider while the button is held
                job = scope.launch {
                    var isFirstClick = true
                    while (true) {
                        yield()
                        slider.safetyValue = (slider.value + increaseBy)

                        val delayTimeout =
                            if (isFirstClick) DELAY_FIRST_CLICK else DELAY_UPDATING
                        isFirstClick = false
                        delay(delayTimeout)
                        if (!slider.shouldUpdateSlider()) break
                    }
                }
                // Returning true on DOWN claims the gesture, so the later UP or CANCEL reaches
                // this listener.
                return@setOnTouchListener true
            }
            MotionEvent.ACTION_UP -> {
                job?.cancel()
                // Only UP sends a value; after debounce, a value is emitted only when no newer one
                // arrives within timeout.
                trySend(slider.value.toInt())
                return@setOnTouchListener false
            }
            MotionEvent.ACTION_CANCEL -> {
                job?.cancel()
                return@setOnTouchListener false
            }
            else -> return@setOnTouchListener false
        }
    }
    // Runs when the collector stops, removing the listener and cancelling any running step loop.
    awaitClose {
        setOnTouchListener(null)
        scope.cancel()
    }
}.debounce(timeout)

private fun Slider.shouldUpdateSlider(): Boolean {
    return valueFrom <= value && value <= valueTo
}

private var Slider.safetyValue: Float
    get() = value
    set(newValue) {
        // Values outside the range are ignored: with valueTo 10 and value 10, stepping up leaves
        // 10.
        if (newValue in valueFrom..valueTo) value = newValue
    }

/**
 * [withSliderClickListenerFlow] with the direction named as the screens pass it:
 * [isAdditiveButtonFlow] or [value] (true steps the slider up).
 */
fun FloatingActionButton.withSliderClickListenerFlow(
    slider: Slider,
    isAdditiveButtonFlow: Boolean? = null,
    value: Boolean? = null,
): Flow<Int> = withSliderClickListenerFlow(slider, increase = requireNotNull(isAdditiveButtonFlow ?: value))
