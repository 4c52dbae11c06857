/*
 * Places a CoordinatorLayout child inside the space its dependencies leave free. During
 * measurement a subclass reports how much room those dependencies take on each side, and that
 * amount is counted as already used. During layout the same stored insets, together with the
 * parent's padding and the child's margins, shrink the rectangle that the child's gravity
 * positions it within. Because layout reuses the insets from the most recent measure, measurement
 * must run before layout, and any change in a dependency triggers both again.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

public abstract class InsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Written by onMeasureChild and read by onLayoutChild; subclasses may leave sides untouched,
     * which then keep their earlier values.
     */
    private Rect insetsRect = new Rect();
    private Rect viewRect = new Rect();

    public InsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Asking for a new layout makes the insets get recalculated on the next measure pass;
        // returning false reports that the child was not moved here.
        child.requestLayout();
        return false;
    }

    // Fills insetsRect with the space taken by the child's dependencies
    protected abstract void calculateInsets(CoordinatorLayout parent, View child, Rect insetsRect);

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                                  int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        calculateInsets(parent, child, insetsRect);
        // Insets are added to the used space, so with top 100, bottom 50 and heightUsed 0 the
        // child is measured as though 150 px of height were already taken.
        parent.onMeasureChild(child, parentWidthMeasureSpec, insetsRect.left+widthUsed+insetsRect.right,
                parentHeightMeasureSpec, insetsRect.top+heightUsed+insetsRect.bottom);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // With parent width 1080, no padding, 16 px margins and a top inset of 200, the available
        // area runs from left 16 and top 216 to right 1064.
        viewRect.set(parent.getPaddingLeft()+lp.leftMargin+insetsRect.left,
                parent.getPaddingTop()+lp.topMargin+insetsRect.top,
                parent.getWidth()-parent.getPaddingRight()-lp.rightMargin-insetsRect.right,
                parent.getHeight()-parent.getPaddingBottom()-lp.bottomMargin-insetsRect.bottom);
        // Gravity places the child's measured size inside that area and writes the result back
        // into the same rectangle.
        GravityCompat.apply(lp.gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), viewRect, viewRect, layoutDirection);
        child.layout(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
        return true;
    }
}
