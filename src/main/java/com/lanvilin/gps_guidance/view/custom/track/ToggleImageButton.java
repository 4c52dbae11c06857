/*
 * An image button with a checked flag. A click toggles the flag before the usual click handling,
 * the drawable gains state_checked while the flag is set, and an optional listener hears each real
 * change. Every change goes through setChecked, which ignores calls that would leave the flag as
 * it is.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that keeps a checked state: a click flips it, the drawable follows
 * android:state_checked, and the listener hears every change.
 */
public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton button, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public ToggleImageButton(Context context) {
        super(context);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Toggling first means any click listener run by super.performClick already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value returns here, so neither the drawable refresh nor the listener
        // runs. For example, setChecked(true) twice notifies once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // The drawable is refreshed before the listener runs, so the listener sees the button
        // already redrawn for the new state.
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Only one listener is kept. A new one replaces the old, and null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot makes room for state_checked to be merged in.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
