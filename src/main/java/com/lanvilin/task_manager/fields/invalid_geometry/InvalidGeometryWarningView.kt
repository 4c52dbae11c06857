/*
 * A FrameLayout subclass with the three standard view constructors, so it can be created in code
 * or inflated from XML. Each constructor passes its attributes, or null when there are none, to
 * one shared private initializer.
 */
package com.lanvilin.task_manager.fields.invalid_geometry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class InvalidGeometryWarningView : FrameLayout {
    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        TODO("Not yet implemented")
    }
}
