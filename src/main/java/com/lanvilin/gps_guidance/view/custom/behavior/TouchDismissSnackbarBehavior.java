/*
 * Dismisses a held Snackbar as soon as a touch passes through the child's behavior at a point
 * outside the Snackbar's view. The Snackbar is then dropped, so later touches do nothing until
 * setSnackbar is called again.
 */
package com.lanvilin.gps_guidance.view.custom.behavior;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class TouchDismissSnackbarBehavior extends CoordinatorLayout.Behavior<View> {

    private Snackbar snackbar;

    public Snackbar getSnackbar() {
        return snackbar;
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        if (snackbar != null) {
            if (!parent.isPointInChildBounds(snackbar.getView(), (int) ev.getX(), (int) ev.getY())) {
                snackbar.dismiss();
                snackbar = null;
            }
        }

        // The touch is still handed to the default handling, so dismissing the Snackbar does not
        // consume the event.
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
