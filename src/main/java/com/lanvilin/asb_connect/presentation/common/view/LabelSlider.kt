/*
 * Wraps a Slider inflated from its own layout and, in landscape, resizes it to follow this view's
 * height. initView runs from every constructor, so slider and container are set before any size
 * change arrives. Callers reach the slider through a read-only property.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.extensions.isLandscape
import com.google.android.material.slider.Slider

class LabelSlider : FrameLayout {

    //region Properties

    lateinit var slider: Slider
        private set

    private lateinit var container: ViewGroup

    //endregion

    //region Init

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    //endregion

    //region Logic

    private fun initView() {

        LayoutInflater.from(context).inflate(R.layout.view_label_slider, this, true)
        slider = findViewById(R.id.slider)
        container = findViewById(R.id.fm_container)
    }

    /**
     * Only landscape is handled: the container takes the new height h, and the slider's width is
     * set to h in a posted block, after this callback returns. For example, h = 600 gives a
     * 600-high container and a 600-wide slider. Portrait changes nothing.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (container.context.isLandscape()) {
            container.layoutParams =
                container.layoutParams.apply {
                    height = h
                }

            post {
                slider.layoutParams =
                    slider.layoutParams.apply {
                        width = h
                    }
            }
        }
    }

    //endregion
}
