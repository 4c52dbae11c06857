/*
 * Moves the layout by fractions of its size, for animators: setters multiply by the current width
 * or height, getters divide by it. At zero size, before layout, setters move nothing.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Linear layout whose translation can be set and read as a fraction of its own size.
 */
public class AnimatorLinearLayout extends LinearLayout {

    public AnimatorLinearLayout(final Context context) {
        super(context);
    }

    public AnimatorLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The pixel offset is fixed at call time; a later size change does not rescale it.
     */
    public void setTranslationXRelative(float value) {
        setTranslationX(getWidth() * value);
    }

    public float getTranslationXRelative() {
        // Guards division by zero; for example, width 200 and translation 50 read as 0.25.
        return getWidth() == 0 ? 0 : getTranslationX() / getWidth();
    }

    public void setTranslationYRelative(float value) {
        setTranslationY(getHeight() * value);
    }

    public float getTranslationYRelative() {
        return getHeight() == 0 ? 0 : getTranslationY() / getHeight();
    }
}
