/*
 * Caps its height at half the display height, whatever limit the parent passes; the width is
 * measured unchanged.
 */
package com.lanvilin.task_manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame layout (a bottom sheet) that is never taller than half of the screen.
 */
public class HalfHeightFrameLayout extends FrameLayout {

    public HalfHeightFrameLayout(Context context) {
        super(context);
    }

    public HalfHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer math: a 1920-pixel-tall display gives 960, and a 1921-pixel one also gives 960.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 1 / 2;
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED spec carries no usable size, so it gets the cap too; EXACTLY or AT_MOST
        // specs at or under the cap pass through.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED || height > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
