/*
 * Animator listener that hides its view with GONE when an animation ends normally, and leaves it
 * VISIBLE when the animation is cancelled.
 */
package com.lanvilin.gps_guidance.listeners.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewGoneAnimatorListener extends AnimatorListenerAdapter{

    private View view;
    private boolean canceled;

    public ViewGoneAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
        // view visible. The reset lets the listener be reused.
        if (!canceled) {
            view.setVisibility(View.GONE);
        }
        canceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
        view.setVisibility(View.VISIBLE);
    }
}
