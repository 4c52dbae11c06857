/*
 * A frame layout holding a checked flag that it shows as state_checked in its drawable state and
 * pushes down to its descendants. setChecked stores the flag, walks the child tree, and then
 * refreshes drawables so onCreateDrawableState reads the new value. toggle goes through
 * setChecked. No listener is told of changes.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Frame layout with a checked state that it shows through state_checked and hands on to every
 * Checkable child (an option's icon and title follow the option).
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {

    /**
     * Merged into the drawable state while checked, so selectors keyed on state_checked match.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;

    public CheckableFrameLayout(final Context context) {
        super(context);
    }

    public CheckableFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Starts the walk with this layout as the group. Checkable children take the flag, and
        // other ViewGroups are descended into.
        setChecked(this, checked);
        // Must come after the flag is stored, since onCreateDrawableState reads it.
        refreshDrawableState();
    }

    private static void setChecked(android.view.ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Checkable child is not descended into, so its own children are left for it to
            // handle.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof android.view.ViewGroup) {
                setChecked((android.view.ViewGroup) child, checked);
            }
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

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for state_checked, since mergeDrawableStates writes into spare room in
        // the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
