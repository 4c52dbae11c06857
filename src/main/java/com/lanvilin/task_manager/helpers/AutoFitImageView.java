/*
 * Square image view: it measures normally, then replaces the height with the width it was given.
 */
package com.lanvilin.task_manager.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that keeps itself square: its height follows the width it is given.
 */
public class AutoFitImageView extends AppCompatImageView {

    public AutoFitImageView(Context context) {
        super(context);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call must come first, because the measured width is only valid after it. The
        // height super chose is then discarded. For example, a 320 px width gives a 320 by 320
        // view whatever the image's aspect ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
