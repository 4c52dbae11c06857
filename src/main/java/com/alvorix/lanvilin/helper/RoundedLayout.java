/*
 * A RelativeLayout whose background colour can be changed at runtime while keeping the shape of
 * its GradientDrawable background; the constructors only forward to RelativeLayout.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedLayout extends RelativeLayout {
    public RoundedLayout(Context context) {
        super(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setColor(int color) {
        // mutate() gives this view its own drawable state, so recolouring does not change other
        // views that share the same background resource. The background must be a GradientDrawable
        // or the cast fails.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground().mutate();
        gradientDrawable.setColor(color);
        setBackground(gradientDrawable);
    }
}
