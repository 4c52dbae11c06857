/*
 * An image button whose tint shows a steering state. Assigning the state property re-tints the
 * icon at once, and each constructor tints it once so a new button never shows an untinted icon.
 * When created from layout XML, the state is first read from a styled attribute that holds the
 * enum ordinal.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import com.alvorix.lanvilin.R

class SteerButton : AppCompatImageButton {

    constructor(context: Context) : super(context) {
        updateState()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Property initialisers have already set the state to DISABLED here, so when no attributes
        // are given the button keeps that state.
        attrs?.run { readAttributes(this) }
        updateState()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.run { readAttributes(this) }
        updateState()
    }

    /**
     * The setter does the tinting, so any assignment, including the one in readAttributes, updates
     * the icon.
     */
    var state: State = State.DISABLED
        set(value) {
            field = value
            updateState()
        }


    private fun readAttributes(attrs: AttributeSet) {

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SteerButton)
        // Attribute holds the State ordinal; falls back to DISABLED
        state = State.values()[typedArray.getInt(0, 1)]
        // The typed array must be recycled once its value is read.
        typedArray.recycle()
    }

    private fun updateState() {
        // The tint comes only from the state's colour resource, so states that share a colour look
        // the same on screen.
        imageTintList = resources.getColorStateList(state.colorId)
    }

    /**
     * Layout XML stores the state as an ordinal, so reordering or inserting entries changes what
     * existing attribute values mean. WITHOUT_TEMPLATE and START_STEER both use the disabled
     * colour, and STOP_STEER uses the enabled one.
     */
    enum class State(val colorId: Int) {
        ENABLED(R.color.autosteer_enabled),
        DISABLED(R.color.autosteer_disabled),
        ERROR(R.color.autosteer_error),
        // Steering states of the OpenGL map: no pass to steer along yet, ready to start, steering
        // (a press stops it).
        WITHOUT_TEMPLATE(R.color.autosteer_disabled),
        START_STEER(R.color.autosteer_disabled),
        STOP_STEER(R.color.autosteer_enabled)
    }
}
