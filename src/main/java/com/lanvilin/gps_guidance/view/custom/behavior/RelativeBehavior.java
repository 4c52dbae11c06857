/*
 * Pushes a child below one sibling chosen in XML. The sibling's id is read from the first
 * attribute of the RelativeBehavior styleable. Its bottom edge becomes the top inset, so the child
 * starts where that sibling ends.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alvorix.lanvilin.R;

import java.util.List;

public class RelativeBehavior extends InsetBehavior<View> {

    private int belowId;

    public RelativeBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RelativeBehavior);

        // With the attribute absent the id is 0, and the child then depends on whichever siblings
        // have an id of 0.
        belowId = typedArray.getResourceId(0, 0);

        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId()==belowId;
    }

    @Override
    protected void calculateInsets(CoordinatorLayout parent, View child, Rect insetsRect) {
        List<View> dependencies = parent.getDependencies(child);
        for (View dependency : dependencies) {
            if (dependency.getId()==belowId) {
                // Only the top side is written; the other sides keep whatever InsetBehavior's
                // shared rectangle already held.
                insetsRect.top = dependency.getBottom();
                break;
            }
        }
    }

}
