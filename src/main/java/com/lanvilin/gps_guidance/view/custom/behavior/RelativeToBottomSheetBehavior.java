/*
 * Keeps a child above a bottom-sheet sibling whose id comes from the first attribute of the
 * RelativeToBottomSheetBehavior styleable. When the sheet container has no children the bottom
 * inset is 0. When the sheet is collapsed or hidden, the inset is the sheet's peek height, so the
 * child ends where the peeking sheet begins.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alvorix.lanvilin.R;

import java.util.List;

public class RelativeToBottomSheetBehavior extends InsetBehavior<View> {

    private int aboveId;

    public RelativeToBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RelativeToBottomSheetBehavior);

        aboveId = typedArray.getResourceId(0, 0);

        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The sheet must be a ViewGroup whose behavior is a BottomSheetBehavior, because
        // calculateInsets casts it and calls BottomSheetBehavior.from on it.
        return dependency.getId() == aboveId;
    }

    @Override
    protected void calculateInsets(CoordinatorLayout parent, View child, Rect insetsRect) {
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            if (dependency.getId() == aboveId) {
                if (((ViewGroup) dependency).getChildCount() == 0) {
                    insetsRect.bottom = 0;
                } else {
                    BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(dependency);
                    // Expanded, dragging and settling states set nothing here, so the bottom inset
                    // stays at the value from the last collapsed, hidden or empty state.
                    switch (bottomSheetBehavior.getState()) {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_HIDDEN:
                            insetsRect.bottom = bottomSheetBehavior.getPeekHeight();
                            break;
                    }
                }
                break;
            }
        }
    }
}
